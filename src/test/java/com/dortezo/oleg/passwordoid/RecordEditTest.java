/*
 * Runs Robolectric tests on the record edit page. The cases covered are a new record with fields
 * and an attachment, history kept on changed text, the refusals on save, drag reordering of
 * fields, archive and delete, the icon grid, removal of fields and attachments with pruning of
 * unused custom names, the history dialog, and the password generator. A page comes either from
 * the list's add button (addPage) or straight from an intent carrying "RecordId" (editPage).
 * Saving goes through the menu and waits for the page to finish. readBack then polls the content
 * provider until the record has the expected number of fields, so assertions never see a partly
 * written record.
 */
package com.dortezo.oleg.passwordoid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dortezo.oleg.passwordoid.AppData.DataProvider;
import com.dortezo.oleg.passwordoid.Records.Record;
import com.dortezo.oleg.passwordoid.Records.RecordEditPage;
import com.dortezo.oleg.passwordoid.Records.RecordsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;

public class RecordEditTest extends AppTest {

    /**
     * Logs in, taps the add button on the records list and returns the edit page that tap started,
     * ready for a new record.
     */
    private static RecordEditPage addPage() {
        RecordsActivity records = logIn(RecordsActivity.class);
        click(records, R.id.fab);
        return next(records, RecordEditPage.class);
    }

    private static RecordEditPage editPage(Record record) {
        // The "RecordId" extra chooses which stored record the page loads for editing.
        Intent intent = new Intent(ThisApp.getContext(), RecordEditPage.class).putExtra("RecordId", record.getId());
        return Robolectric.buildActivity(RecordEditPage.class, intent).setup().get();
    }

    private static View fieldRow(Activity page, int index) {
        // getChildAt counts only the rows currently laid out, so an index here is a visible row
        // and not an adapter position.
        return ((RecyclerView) page.findViewById(R.id.fieldsRecyclerView)).getChildAt(index);
    }

    private static void setFieldText(Activity page, int index, String text) {
        ((EditText) fieldRow(page, index).findViewById(R.id.fieldEditText)).setText(text);
    }

    private static void setFieldName(Activity page, int index, String name) {
        AutoCompleteTextView nameView = fieldRow(page, index).findViewById(R.id.fieldNameTextView);
        nameView.setText(name);
        // waits for the suggestions' query, which runs on the filter's thread
        waitFor(() -> ((android.widget.CursorAdapter) nameView.getAdapter()).getCursor() != null);
    }

    /**
     * Waits for the page to finish, so this is only used for saves the page accepts. The refusal
     * test clicks the save item directly instead.
     */
    private static void save(RecordEditPage page) {
        shadowOf(page).clickMenuItem(R.id.record_card_menu_save_button);
        waitFor(page::isFinishing);
    }

    private static Record readBack(String name, int fieldCount) {
        // A one-element array lets the polling lambda hand the found id back out, since a lambda
        // cannot assign a local.
        int[] id = new int[1];
        waitFor(() -> {
            Cursor cursor = ThisApp.getContext().getContentResolver().query(DataProvider.SIMPLE_RECORDS_URI,
                    new String[]{"_id"}, "RecordName = ?", new String[]{name}, null);
            // An id of 0 stands for "not found yet", which relies on stored ids starting from 1.
            id[0] = cursor.moveToFirst() ? cursor.getInt(0) : 0;
            cursor.close();
            if (id[0] == 0) return false;
            Record record = new Record();
            record.setRecordId(id[0]);
            record.populateRecordFromDatabase(ThisApp.getContext());
            // Comparing the field count waits until every field row is written, not just the
            // record row.
            return record.getFields().size() == fieldCount;
        });
        Record record = new Record();
        record.setRecordId(id[0]);
        record.populateRecordFromDatabase(ThisApp.getContext());
        return record;
    }

    /**
     * Writes a file of size bytes to the cache folder, with the first byte set to 'x' and the rest
     * zero, and returns its FileProvider uri. A size of 0 would throw on content[0].
     */
    private static Uri file(String name, int size) throws Exception {
        File file = new File(ThisApp.getContext().getCacheDir(), name);
        byte[] content = new byte[size];
        content[0] = 'x';
        Files.write(file.toPath(), content);
        return FileProvider.getUriForFile(ThisApp.getContext(), "com.dortezo.oleg.passwordoid.fileprovider", file);
    }

    private static void pick(RecordEditPage page, int viewId, int requestCode, Uri uri) {
        click(page, viewId);
        // Answers the activity the click started with RESULT_OK and the file's uri, as a picker
        // would.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    @Test
    public void aNewRecordIsSavedWithItsFieldsAndAttachment() throws Exception {
        RecordEditPage page = addPage();
        // A new page starts with one field, named with the app's password string.
        assertEquals(page.getString(R.string.password),
                ((EditText) fieldRow(page, 0).findViewById(R.id.fieldNameTextView)).getText().toString());
        type(page, R.id.recordItemEditText, "Bank");
        setFieldText(page, 0, "1234");
        click(page, R.id.buttonAddField);
        setFieldName(page, 1, "Login");
        setFieldText(page, 1, "oleg");
        // 1048577 bytes is 1024 × 1024 + 1, one byte over a mebibyte. That file is refused with
        // the file-too-large toast and is not attached.
        pick(page, R.id.attachFileCaption, RecordEditPage.GET_FROM_FILE_PICKER_REQUEST_CODE, file("big.bin", 1048577));
        assertEquals(page.getString(R.string.file_too_large), ShadowToast.getTextOfLatestToast());
        // A 100-byte file picked through the image view is accepted, and it is the only attachment
        // that gets saved.
        pick(page, R.id.attachFileImageView, RecordEditPage.GET_FROM_FILE_PICKER_REQUEST_CODE, file("card.pdf", 100));
        click(page, R.id.buttonAddField);
        ((EditText) fieldRow(page, 2).findViewById(R.id.fieldNameTextView)).setText("Q");
        setFieldText(page, 2, "42");
        save(page);

        Record bank = readBack("Bank", 3);
        assertEquals("Q", bank.getFields().get(2).getFieldName());
        // With no icon picked, the new record gets "cat_dwelling_lock".
        assertEquals("cat_dwelling_lock", bank.getIcon());
        assertEquals("1234", bank.getFields().get(0).getFieldText());
        assertEquals("Login", bank.getFields().get(1).getFieldName());
        assertEquals("oleg", bank.getFields().get(1).getFieldText());
        // The attachment's bytes are loaded separately from the record, which is why the length
        // check only comes after this call.
        AppUtils.obtainAttachments(page, bank);
        assertEquals("card.pdf", bank.getAttachments().get(0).getAttachmentName());
        assertEquals(100, bank.getAttachments().get(0).getAttachment().length);
        assertTrue(bank.getCreationDate() > 0);
    }

    @Test
    public void savingAChangedTextKeepsTheOldOneInHistory() {
        logIn(RecordsActivity.class);
        Record mail = addRecord("Mail", "old secret", null);
        RecordEditPage page = editPage(mail);
        assertTrue(isVisible(page.findViewById(R.id.createdOn)));
        assertTrue(((android.widget.TextView) page.findViewById(R.id.lastModified)).getText().length() > 0);
        setFieldText(page, 0, "new secret");
        save(page);
        // Polls until the saved field carries history, since readBack alone only waits for the
        // field count.
        waitFor(() -> readBack("Mail", 1).getFields().get(0).getFieldHistory() != null);
        Record saved = readBack("Mail", 1);
        assertEquals("new secret", saved.getFields().get(0).getFieldText());
        assertEquals("old secret", saved.getFields().get(0).getFieldHistory().get(0).getText());
        // The history entry is dated with AppUtils' day-of-year value for today.
        assertEquals(AppUtils.getDayOfYear(Calendar.getInstance()), saved.getFields().get(0).getFieldHistory().get(0).getDate());

        RecordEditPage again = editPage(saved);
        // Index 2 of the compound drawables is the end drawable. It is present once the field has
        // history.
        assertNotNull(((EditText) fieldRow(again, 0).findViewById(R.id.fieldEditText)).getCompoundDrawables()[2]);
        fieldRow(again, 0).findViewById(R.id.removeFieldButton).performClick();
        idle();
        confirm();
        // Lets delayed work from the removal settle before a field is added again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(again, R.id.buttonAddField);
        // The only field was removed, so the newly added field takes row 0, and it has no history
        // drawable.
        assertEquals(null, ((EditText) fieldRow(again, 0).findViewById(R.id.fieldEditText)).getCompoundDrawables()[2]);
    }

    @Test
    public void theRefusalsAndTheUnchangedRecord() {
        RecordEditPage page = addPage();
        shadowOf(page).clickMenuItem(R.id.record_card_menu_save_button);
        idle();
        // A record with no name is refused first, with the enter-name message.
        assertEquals(page.getString(R.string.enter_name), dialogMessage());
        type(page, R.id.recordItemEditText, "Bank");
        shadowOf(page).clickMenuItem(R.id.record_card_menu_save_button);
        idle();
        // A name with an empty field is refused next.
        assertEquals(page.getString(R.string.fill_out_all_fields), dialogMessage());
        setFieldText(page, 0, "1234");
        click(page, R.id.buttonAddField);
        // A second field with text but no name is refused too.
        setFieldText(page, 1, "no name");
        shadowOf(page).clickMenuItem(R.id.record_card_menu_save_button);
        idle();
        assertEquals(page.getString(R.string.fill_out_all_fields), dialogMessage());
        assertFalse(page.isFinishing());

        Record mail = addRecord("Mail", "secret", null);
        RecordEditPage unchanged = editPage(mail);
        // Saving a record that was opened and not changed still finishes the page, but shows the
        // unchanged toast.
        save(unchanged);
        assertEquals(unchanged.getString(R.string.unchanged), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fieldsCanBeDraggedToANewOrder() {
        RecordEditPage page = addPage();
        type(page, R.id.recordItemEditText, "Bank");
        setFieldText(page, 0, "1234");
        click(page, R.id.buttonAddField);
        setFieldName(page, 1, "Login");
        setFieldText(page, 1, "oleg");
        RecyclerView fields = page.findViewById(R.id.fieldsRecyclerView);
        View first = fieldRow(page, 0), second = fieldRow(page, 1);
        // pressed beside the text boxes, which would take a long press for themselves
        int x = first.getWidth() - 5;
        long down = SystemClock.uptimeMillis();
        fields.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, first.getTop() + 2, 0));
        // Holding for a second passes the long-press timeout, which starts the drag.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Moves in 20-pixel steps from just inside the first row to 5 pixels below the second,
        // carrying the first row past the second.
        for (int y = first.getTop() + 2; y <= second.getBottom() + 5; y += 20)
            fields.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        fields.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, second.getBottom() + 5, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        save(page);
        Record bank = readBack("Bank", 2);
        // After the drop, the Login field comes first and the password field second.
        assertEquals("Login", bank.getFields().get(0).getFieldName());
        assertEquals("1234", bank.getFields().get(1).getFieldText());
    }

    @Test
    public void archiveAndDeleteAfterTheirConfirmation() {
        logIn(RecordsActivity.class);
        Record mail = addRecord("Mail", "secret", null);
        RecordEditPage page = editPage(mail);
        shadowOf(page).clickMenuItem(R.id.record_card_menu_archive_button);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(page::isFinishing);
        // The archived record is still stored under its name with its one field, now marked as
        // archived.
        Record archived = readBack("Mail", 1);
        assertTrue(archived.isArchived());

        RecordEditPage again = editPage(archived);
        shadowOf(again).clickMenuItem(R.id.record_card_menu_delete_button);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(again.isFinishing());
        // Deleting also removes the record's field rows, so neither the fields table nor the
        // record count keeps anything.
        Cursor left = again.getContentResolver().query(DataProvider.FIELDS_URI, new String[]{"Fields._id"}, null, null, null);
        assertEquals(0, left.getCount());
        left.close();
        assertEquals(0, new Record().getNumberOfRecords(again));
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Tapping a remove button twice opens two confirmations. The latest is accepted first, then
     * the earlier one, taken from the list of shown dialogs as the second to last.
     */
    private static void confirmTwice() {
        idle();
        Dialog earlier = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
        confirm();
        ((AlertDialog) earlier).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void theIconIsPickedFromTheGrid() {
        RecordEditPage page = addPage();
        type(page, R.id.recordItemEditText, "Bank");
        setFieldText(page, 0, "1234");
        click(page, R.id.recordEditPageIcon);
        RecyclerView icons = ShadowDialog.getLatestDialog().findViewById(R.id.bareRecycler);
        // The fourth icon in the grid, at index 3, is saved as "social_chrome".
        icons.getChildAt(3).findViewById(R.id.iconGridItem).performClick();
        save(page);
        assertEquals("social_chrome", readBack("Bank", 1).getIcon());
    }

    @Test
    public void removedFieldsAndAttachmentsGoAndUnusedCustomNamesArePruned() throws Exception {
        RecordEditPage page = addPage();
        type(page, R.id.recordItemEditText, "Bank");
        setFieldText(page, 0, "1234");
        click(page, R.id.buttonAddField);
        setFieldName(page, 1, "Favourite colour");
        setFieldText(page, 1, "blue");
        pick(page, R.id.attachFileCaption, RecordEditPage.GET_FROM_FILE_PICKER_REQUEST_CODE, file("card.pdf", 10));
        pick(page, R.id.attachFileCaption, RecordEditPage.GET_FROM_FILE_PICKER_REQUEST_CODE, file("deed.pdf", 10));
        save(page);
        Record bank = readBack("Bank", 2);
        assertEquals(2, bank.getAttachmentsNumber());
        // The custom name typed for the second field is stored once in the field-names table.
        assertEquals(1, fieldNameCount("Favourite colour"));

        RecordEditPage edit = editPage(bank);
        // each remove button tapped twice, and both confirmations accepted
        View remove = fieldRow(edit, 1).findViewById(R.id.removeFieldButton);
        remove.performClick();
        remove.performClick();
        confirmTwice();
        remove = ((RecyclerView) edit.findViewById(R.id.attachmentsRecyclerView)).getChildAt(0).findViewById(R.id.removeAttachmentImageView);
        remove.performClick();
        remove.performClick();
        confirmTwice();
        save(edit);
        // After the field using it is removed and saved, the custom name is pruned from the
        // field-names table.
        waitFor(() -> fieldNameCount("Favourite colour") == 0);
        Record saved = readBack("Bank", 1);
        // Two attachments less the one removed leaves one.
        assertEquals(1, saved.getAttachmentsNumber());
        // A name from the app's own strings stays in the table once.
        assertEquals(1, fieldNameCount(edit.getString(R.string.softkey_website)));
    }

    /**
     * Counts the field-names rows with exactly this name.
     */
    private static int fieldNameCount(String name) {
        Cursor cursor = ThisApp.getContext().getContentResolver().query(DataProvider.FIELD_NAMES_URI,
                new String[]{"_id"}, "FieldName = ?", new String[]{name}, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private static Dialog openHistory(Activity page) {
        EditText text = fieldRow(page, 0).findViewById(R.id.fieldEditText);
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_UP one pixel inside the right edge lands on the end drawable, which opens
        // the history dialog for the field.
        text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, text.getRight() - 1, 5, 0));
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // out of touch mode the first row holds the focus, which a tap would not give it
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).requestFocus();
        return dialog;
    }

    @Test
    public void historyEntriesAreRemovedOnOkAndKeptOnCancel() {
        logIn(RecordsActivity.class);
        Record mail = addRecord("Mail", "first", null);
        RecordEditPage page = editPage(mail);
        setFieldText(page, 0, "second");
        save(page);
        mail = readBack("Mail", 1);
        page = editPage(mail);
        setFieldText(page, 0, "third");
        save(page);
        // Two saves of changed text leave two history entries, "first" and "second".
        waitFor(() -> readBack("Mail", 1).getFields().get(0).getFieldHistory().size() == 2);

        RecordEditPage history = editPage(readBack("Mail", 1));
        Dialog dialog = openHistory(history);
        ((RecyclerView) dialog.findViewById(R.id.showRecordCardRecyclerView)).getChildAt(0).findViewById(R.id.removeHistoryEntryButton).performClick();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        dialog = openHistory(history);
        RecyclerView entries = dialog.findViewById(R.id.showRecordCardRecyclerView);
        assertEquals(2, entries.getAdapter().getItemCount());
        // The text is kept so the test can later check that this entry, and not the other, was the
        // one removed.
        String removed = ((android.widget.TextView) entries.getChildAt(0).findViewById(R.id.fieldText)).getText().toString();
        entries.getChildAt(0).findViewById(R.id.removeHistoryEntryButton).performClick();
        entries.getChildAt(0).findViewById(R.id.removeHistoryEntryButton).performClick();
        // Accepting the confirmation removes the entry, and the save then writes one remaining
        // entry.
        confirm();
        save(history);
        waitFor(() -> readBack("Mail", 1).getFields().get(0).getFieldHistory().size() == 1);
        assertFalse(removed.equals(readBack("Mail", 1).getFields().get(0).getFieldHistory().get(0).getText()));
    }

    @Test
    public void theGeneratorMakesPasswordsOfTheChosenLengthAndCharacters() {
        RecordEditPage page = addPage();
        click(page, R.id.buttonGeneratePassword);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText password = dialog.findViewById(R.id.showPasswordEditText);
        // The generator starts at 8 alphanumeric characters.
        assertEquals(8, password.getText().length());
        assertTrue(password.getText().toString().matches("[a-zA-Z0-9]+"));
        ((SeekBar) dialog.findViewById(R.id.passwordLengthSeekBar)).setProgress(12);
        ((CheckBox) dialog.findViewById(R.id.includeSpecialCharsCheckBox)).setChecked(true);
        // A seek bar progress of 12 gives a length of 20, so the length is the progress plus 8.
        assertEquals(20, password.getText().length());
        assertTrue(password.getText().toString().matches("[a-zA-Z0-9@%+!#$?:.(){}\\[\\]~\\-_]+"));
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) ThisApp.getContext().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals(password.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(page, R.id.buttonGeneratePassword);
        Dialog reopened = ShadowDialog.getLatestDialog();
        // The reopened generator keeps the last length and the special-characters choice.
        assertEquals(20, ((EditText) reopened.findViewById(R.id.showPasswordEditText)).getText().length());
        assertTrue(((CheckBox) reopened.findViewById(R.id.includeSpecialCharsCheckBox)).isChecked());
        assertNotNull(reopened);
    }
}
