/*
 * Runs Robolectric tests on the records list screen. The cases covered are what each row shows,
 * the sort modes and directions, search, the archive view, the record card with its masking,
 * attachment opening and view count, sharing, manual drag ordering, lock now and the about screen.
 * Records are added through the inherited addRecord helper, and reopen builds a fresh screen so it
 * loads them. Tests then poll with waitForNames until the laid-out rows match in order.
 * assertSorted skips the screen: it writes the sort preferences and queries the provider with
 * AppUtils.getSortOrder.
 */
package com.dortezo.oleg.passwordoid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortezo.oleg.passwordoid.AppData.AppDatabase;
import com.dortezo.oleg.passwordoid.AppData.DataProvider;
import com.dortezo.oleg.passwordoid.Records.Record;
import com.dortezo.oleg.passwordoid.Records.RecordEditPage;
import com.dortezo.oleg.passwordoid.Records.RecordsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class RecordsTest extends AppTest {

    private static RecyclerView list(RecordsActivity activity) {
        return activity.findViewById(R.id.records);
    }

    /**
     * Reads the name of each laid-out row from top to bottom, so only rows attached to the list
     * are seen.
     */
    private static List<String> shownNames(RecordsActivity activity) {
        RecyclerView list = list(activity);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.recordItemTextView)).getText().toString());
        return names;
    }

    private static RecordsActivity reopen() {
        RecordsActivity activity = Robolectric.buildActivity(RecordsActivity.class).setup().get();
        // Either a non-empty adapter or the visible empty text counts as loaded, so this works for
        // empty lists too.
        waitFor(() -> list(activity).getAdapter().getItemCount() > 0 || isVisible(activity.findViewById(R.id.records_empty_text)));
        return activity;
    }

    private static void waitForNames(RecordsActivity activity, String... names) {
        // List equality checks order as well as content.
        waitFor(() -> shownNames(activity).equals(List.of(names)));
    }

    @Test
    public void listShowsTheRecordsWithTheirAttachmentMarkOrTheEmptyText() {
        RecordsActivity empty = logIn(RecordsActivity.class);
        waitFor(() -> isVisible(empty.findViewById(R.id.records_empty_text)));
        addRecord("Bank", "1234", "card.pdf");
        addRecord("Mail", "qwerty", null);
        RecordsActivity records = reopen();
        waitForNames(records, "Bank", "Mail");
        assertFalse(isVisible(records.findViewById(R.id.records_empty_text)));
        assertTrue(isVisible(list(records).getChildAt(0).findViewById(R.id.recordAttachment)));
        assertFalse(isVisible(list(records).getChildAt(1).findViewById(R.id.recordAttachment)));
    }

    @Test
    public void sortDirectionReversesTheList() {
        logIn(RecordsActivity.class);
        // "alpha" before "Beta" shows case-insensitive ordering. By plain character codes, 'B'
        // (66) would sort before 'a' (97).
        ThisApp.sharedPreferences.edit().putString("sort_list", "alphabetically").apply();
        addRecord("alpha", "1", null);
        addRecord("Beta", "2", null);
        RecordsActivity records = reopen();
        waitForNames(records, "alpha", "Beta");
        shadowOf(records).clickMenuItem(R.id.main_menu_sort_direction);
        waitForNames(records, "Beta", "alpha");
        // The direction is kept as " DESC" with its leading space. assertSorted uses an empty
        // string for ascending.
        assertEquals(" DESC", ThisApp.sharedPreferences.getString("sort_direction", ""));
    }

    @Test
    public void searchFindsAFieldTextAndTakesAQuoteAsText() {
        logIn(RecordsActivity.class);
        addRecord("Bank", "it's secret", null);
        addRecord("Mail", "other", "notes.txt");
        RecordsActivity records = reopen();
        SearchView search = (SearchView) menu(records).findItem(R.id.main_menu_search).getActionView();
        // Upper-case "IT'S" finds "it's secret", so the search ignores case and takes the quote as
        // plain text.
        search.setQuery("IT'S", false);
        waitForNames(records, "Bank");
        // "notes" matches Mail only through its attachment name, notes.txt.
        search.setQuery("notes", false);
        waitForNames(records, "Mail");
        // The quote-laden query matches nothing, so it is treated as literal text.
        search.setQuery("' OR 1=1 --", false);
        waitFor(() -> isVisible(records.findViewById(R.id.records_empty_text)));
    }

    @Test
    public void archiveShowsOnlyTheArchivedRecords() {
        logIn(RecordsActivity.class);
        addRecord("Kept", "1", null);
        Record archived = addRecord("Old", "2", null);
        archived.setRecordStatus("BeingEdited");
        archived.setArchived(true);
        archived.deleteRecordFromDatabase(ThisApp.getContext());
        // The record is rewritten by deleting it and inserting it again with the archived flag
        // set.
        archived.insertRecordToDatabase(ThisApp.getContext());
        RecordsActivity records = reopen();
        waitForNames(records, "Kept");
        shadowOf(records).clickMenuItem(R.id.main_menu_archive);
        waitForNames(records, "Old");
        // While the archive is shown, the archive menu item carries the exit title.
        assertEquals(records.getString(R.string.menu_exit_archive),
                menu(records).findItem(R.id.main_menu_archive).getTitle().toString());
    }

    @Test
    public void recordCardShowsMaskedItemsOpensAnAttachmentAndCountsViews() throws Exception {
        logIn(RecordsActivity.class);
        Record bank = addRecord("Bank", "1234", "card.pdf");
        RecordsActivity records = reopen();
        list(records).getChildAt(0).performClick();
        idle();
        AlertDialog card = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Bank", ((TextView) card.findViewById(R.id.recordShowCardName)).getText().toString());
        RecyclerView items = card.findViewById(R.id.showRecordCardRecyclerView);
        TextView password = items.getChildAt(0).findViewById(R.id.fieldText);
        TextView attachment = items.getChildAt(1).findViewById(R.id.fieldText);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        attachment.performClick();
        // While the items are masked, tapping the attachment starts nothing.
        assertNull(shadowOf(records).getNextStartedActivity());

        CheckBox showAll = card.findViewById(R.id.showHidePasswordCheckBox);
        showAll.setPressed(true);
        showAll.performClick();
        idle();
        // Showing all items removes the masking from the password row.
        assertNull(((TextView) items.getChildAt(0).findViewById(R.id.fieldText)).getTransformationMethod());
        items.getChildAt(1).findViewById(R.id.fieldText).performClick();
        // The started intent wraps a view intent, which carries the attachment's FileProvider uri
        // and PDF type. The file itself is written to the app's files folder.
        Intent view = shadowOf(records).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://com.dortezo.oleg.passwordoid.fileprovider/files/card.pdf", view.getData().toString());
        assertEquals("application/pdf", view.getType());
        assertEquals("content of card.pdf", new String(Files.readAllBytes(new File(records.getFilesDir(), "card.pdf").toPath())));

        Record read = new Record();
        read.setRecordId(bank.getId());
        read.populateRecordFromDatabase(records);
        // Opening the card counted one view for the record.
        assertEquals(1, read.getViews());

        card.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent edit = shadowOf(records).getNextStartedActivity();
        assertEquals(RecordEditPage.class.getName(), edit.getComponent().getClassName());
        // The card's positive button opens the edit page for this record's id.
        assertEquals(bank.getId(), edit.getIntExtra("RecordId", 0));
    }

    @Test
    public void recordCardSharesTheSelectedItems() {
        logIn(RecordsActivity.class);
        addRecord("Bank", "1234", null);
        RecordsActivity records = reopen();
        list(records).getChildAt(0).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.shareImageView).performClick();
        idle();
        AlertDialog selection = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(records.getString(R.string.share_warning),
                ((TextView) selection.findViewById(R.id.messageText)).getText().toString());
        RecyclerView items = selection.findViewById(R.id.showRecordCardRecyclerView);
        ((CheckBox) items.getChildAt(0).findViewById(R.id.checkField)).setChecked(true);
        selection.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent share = shadowOf(records).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the field name, a colon and the field's text.
        assertEquals("Password: 1234", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Converts the center of the at view horizontally, and the given fraction of its height
     * vertically, into the coordinates of the target view. Both positions come from the window, so
     * their difference is local to that view. For example, 0.1 lands near the top of at and 0.9
     * near the bottom.
     */
    private static void touch(View view, int action, View at, float height) {
        int[] location = new int[2];
        at.getLocationInWindow(location);
        int[] origin = new int[2];
        view.getLocationInWindow(origin);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, location[0] - origin[0] + at.getWidth() / 2f,
                location[1] - origin[1] + at.getHeight() * height, 0));
        idle();
    }

    @Test
    public void aManuallySortedRecordCanBeDraggedAndKeepsItsPlace() {
        logIn(RecordsActivity.class);
        ThisApp.sharedPreferences.edit().putString("sort_list", "manually").apply();
        addRecord("A", "1", null);
        addRecord("B", "2", null);
        addRecord("C", "3", null);
        RecordsActivity records = reopen();
        // In manual mode, the newest record is shown first.
        waitForNames(records, "C", "B", "A");
        RecyclerView list = list(records);
        View first = list.getChildAt(0);
        View last = list.getChildAt(2);
        touch(list, MotionEvent.ACTION_DOWN, first, 0.1f);
        // The long click starts the drag after the press on the first row.
        first.performLongClick();
        touch(list, MotionEvent.ACTION_MOVE, list.getChildAt(1), 0.9f);
        touch(list, MotionEvent.ACTION_MOVE, last, 0.9f);
        touch(list, MotionEvent.ACTION_UP, last, 0.9f);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Dragging C below A gives B, A, C, and a freshly built screen shows the same order, so
        // the new position was stored.
        waitForNames(reopen(), "B", "A", "C");
    }

    @Test
    public void sortOrderFollowsEachModeAndDirection() {
        logIn(RecordsActivity.class);
        Record first = addRecord("b", "1", null);
        Record second = addRecord("C", "2", null);
        addRecord("a", "3", null);
        // b gets 5 views, C gets 2, and a is left as addRecord created it.
        setViews(first, 5);
        setViews(second, 2);
        assertSorted("alphabetically", "", "a", "b", "C");
        assertSorted("alphabetically", " DESC", "C", "b", "a");
        // By date modified, ascending follows the order added (b, C, a), and DESC reverses it.
        assertSorted("by_date_modified", "", "b", "C", "a");
        assertSorted("by_date_modified", " DESC", "a", "C", "b");
        // Manual ascending gives a, C, b, the reverse of the order added.
        assertSorted("manually", "", "a", "C", "b");
        // Most viewed DESC puts b (5) ahead of C (2) and then a.
        assertSorted("by_most_viewed", " DESC", "b", "C", "a");
    }

    private static void setViews(Record record, int views) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("RecordViews", views);
        // Writes the view count straight into the provider by id, bypassing the record screens.
        ThisApp.getContext().getContentResolver().update(DataProvider.RECORDS_URI, values, "_id = ?", new String[]{"" + record.getId()});
    }

    private static void assertSorted(String mode, String direction, String... names) {
        // apply updates the in-memory preferences at once, so getSortOrder can read both values
        // straight after.
        ThisApp.sharedPreferences.edit().putString("sort_list", mode).putString("sort_direction", direction).apply();
        Cursor cursor = ThisApp.getContext().getContentResolver().query(DataProvider.RECORDS_URI, AppDatabase.RECORDS_PROJECTION,
                "RecordIsArchived = ?", new String[]{"0"}, AppUtils.getSortOrder());
        List<String> shown = new ArrayList<>();
        while (cursor.moveToNext()) shown.add(cursor.getString(cursor.getColumnIndexOrThrow("RecordName")));
        cursor.close();
        // The message joins mode and direction, so a failure names the case that broke.
        assertArrayEquals(mode + direction, names, shown.toArray());
    }

    @Test
    public void lockNowForgetsThePasswordAndGoesBackToLogin() {
        RecordsActivity records = logIn(RecordsActivity.class);
        shadowOf(records).clickMenuItem(R.id.main_menu_lock_now);
        next(records, LoginActivity.class);
        assertNull(ThisApp.PASSWORD);
        // Locking also releases the database instance and finishes the records screen.
        assertTrue(AppDatabase.isInstanceNull());
        assertTrue(records.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionAndSharesTheAppLink() {
        RecordsActivity records = logIn(RecordsActivity.class);
        shadowOf(records).clickMenuItem(R.id.main_menu_about_this_app);
        AboutThisAppActivity about = next(records, AboutThisAppActivity.class);
        assertTrue(((TextView) about.findViewById(R.id.about_text_view)).getText().toString().contains(BuildConfig.VERSION_NAME));
        click(about, R.id.button_share);
        Intent share = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text carries the app link string from the resources.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(about.getString(R.string.about_this_app_share_app_link)));
    }
}
