/*
 * Tests backup, import, Dropbox backup and schema upgrade through the database-management screen
 * and the login flow. The two schema arrays hold older table layouts, and database writes one to a
 * file with a chosen key and version number. importFile drives the import button, the confirm
 * dialog, the file-picker result and the password prompt, in that order. Each test then waits for
 * the toast that reports the outcome and reads records back with read, which scans ids. The
 * Dropbox tests set the dropbox.folder system property to a temporary folder, then check the files
 * that appear there and the WorkManager jobs.
 */
package com.dortezo.oleg.passwordoid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.dortezo.oleg.passwordoid.AppData.AppDatabase;
import com.dortezo.oleg.passwordoid.AppData.DatabaseSetupActivity;
import com.dortezo.oleg.passwordoid.Fields.Field;
import com.dortezo.oleg.passwordoid.Records.Record;
import com.dortezo.oleg.passwordoid.Records.RecordEditPage;
import com.dortezo.oleg.passwordoid.Records.RecordsActivity;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class DataTest extends AppTest {
    /**
     * Version 4 layout: records carry order, dates and a view count, names and field texts have
     * search columns, and a Files table exists. It holds one record, Bank with id 7, whose
     * password field keeps a history entry as a JSON array of text and date pairs.
     */
    private static final String[] SCHEMA_4 = {
            "CREATE TABLE Records (_id INTEGER PRIMARY KEY, RecordName TEXT, RecordSearchName TEXT, RecordIcon TEXT, RecordCustomIcon BLOB,"
                    + " RecordIsArchived INTEGER, RecordOrder INTEGER, RecordCreationDate INTEGER, RecordLastModifiedDate INTEGER, RecordViews INTEGER)",
            "CREATE TABLE FieldNames (_id INTEGER PRIMARY KEY, FieldName TEXT, FieldSearchName TEXT)",
            "CREATE TABLE Fields (_id INTEGER PRIMARY KEY, FieldNameId INTEGER, RecordId INTEGER, FieldText TEXT, FieldSearchText TEXT, FieldOrder INTEGER, FieldHistory TEXT)",
            "CREATE TABLE Files (_id INTEGER PRIMARY KEY, FileName TEXT, FileSearchName TEXT, File BLOB, RecordId INTEGER)",
            "INSERT INTO FieldNames VALUES (1, 'Login', 'login'), (2, 'Password', 'password')",
            "INSERT INTO Records VALUES (7, 'Bank', 'bank', 'cat_money_bank', NULL, 0, 0, 1, 2, 3)",
            "INSERT INTO Fields VALUES (3, 2, 7, 'new pin', 'new pin', 0, '[[\"old pin\",\"05-Feb-24\"]]')"};
    /**
     * Version 2 layout, with record notes, record types and a pinned flag but no Files table. Mail
     * has a note, the type Web and a password with one history entry. Bank has the type Web and a
     * login field. Shop has no type and no fields.
     */
    private static final String[] SCHEMA_2 = {
            "CREATE TABLE Records (_id INTEGER PRIMARY KEY, RecordName TEXT, RecordSearchName TEXT, RecordIcon TEXT, RecordCustomIcon BLOB,"
                    + " RecordIsArchived INTEGER, RecordIsPinned INTEGER, RecordNote TEXT, RecordTypeId INTEGER)",
            "CREATE TABLE RecordTypes (_id INTEGER PRIMARY KEY, RecordTypeName TEXT)",
            "CREATE TABLE FieldNames (_id INTEGER PRIMARY KEY, FieldName TEXT)",
            "CREATE TABLE Fields (_id INTEGER PRIMARY KEY, FieldNameId INTEGER, RecordId INTEGER, FieldText TEXT, FieldHistory TEXT)",
            "INSERT INTO FieldNames VALUES (1, 'Login'), (2, 'Password')",
            "INSERT INTO RecordTypes VALUES (1, 'Web')",
            "INSERT INTO Records VALUES (1, 'Mail', 'mail', 'social_gmail', NULL, 0, 0, 'my note', 1), (2, 'Bank', 'bank', 'cat_money_bank', NULL, 0, 1, NULL, 1),"
                    + " (3, 'Shop', 'shop', 'cat_money_bank', NULL, 0, 0, NULL, NULL)",
            "INSERT INTO Fields VALUES (1, 2, 1, 'pw', '[[\"older\",\"05-Feb-24\"]]'), (2, 1, 2, 'me', NULL)"};

    /**
     * Makes the parent directories, then opens or creates an encrypted database keyed with the
     * given password. It runs each statement and stores the version number as the database's user
     * version. If the file already exists, the statements run against the existing file.
     */
    private static File database(File file, String password, int version, String... sql) {
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file.getPath(), password, null, null);
        for (String statement : sql) db.execSQL(statement);
        db.setVersion(version);
        db.close();
        return file;
    }

    /**
     * Picks the backup and restore item from the records screen's options menu, then builds the
     * activity that the item started.
     */
    private static ActivityController<DatabaseSetupActivity> manageData(RecordsActivity records) {
        shadowOf(records).clickMenuItem(R.id.main_menu_backup_restore_data);
        return start(records, DatabaseSetupActivity.class);
    }

    /**
     * Presses the positive button of the latest dialog. That dialog has to be an androidx
     * AlertDialog, or the cast fails.
     */
    private static void positive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * The order matters. The import button raises a confirm dialog, and accepting it starts a
     * picker. The picker's result is then fed back with a FileProvider content URI. The password
     * dialog exists only after the idle, so it is filled and confirmed last. getUriForFile throws
     * if the file lies outside every configured root, which is why test files sit in the cache or
     * files directory.
     */
    private static void importFile(DatabaseSetupActivity activity, File file, String password) {
        click(activity, R.id.importDatabaseButton);
        positive();
        Uri uri = FileProvider.getUriForFile(activity, "com.dortezo.oleg.passwordoid.fileprovider", file);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
        idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.passwordEditText)).setText(password);
        positive();
    }

    /**
     * Loads ids 1 to 49 one at a time and returns the first record with a matching name. Ids from
     * 50 on are never tried, and no match fails the test.
     */
    private static Record read(String name) {
        for (int id = 1; id < 50; id++) {
            Record record = new Record();
            record.setRecordId(id);
            record.populateRecordFromDatabase(ThisApp.getContext());
            if (name.equals(record.getName())) return record;
        }
        throw new AssertionError("no record " + name);
    }

    @Test
    public void sendingTheDatabaseSharesAnEncryptedCopyThatOpensWithThePassword() throws Exception {
        RecordsActivity records = logIn(RecordsActivity.class);
        addRecord("Bank", "1234", null);
        DatabaseSetupActivity activity = manageData(records).get();
        click(activity, R.id.sendDatabaseButton);
        // The chooser wraps the actual send intent in EXTRA_INTENT. Its stream must be the
        // FileProvider URI of a copy named with today's date in the files directory.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        File copy = new File(activity.getFilesDir(), "PasswordoidBackup_" + AppUtils.getTodayDate() + ".db");
        assertEquals(FileProvider.getUriForFile(activity, "com.dortezo.oleg.passwordoid.fileprovider", copy), uri);
        // The copy must match the live database byte for byte. It must also open with the master
        // password and report the app's current schema version.
        assertArrayEquals(Files.readAllBytes(activity.getDatabasePath(AppDatabase.APP_DATABASE_NAME).toPath()), Files.readAllBytes(copy.toPath()));
        SQLiteDatabase opened = SQLiteDatabase.openOrCreateDatabase(copy.getPath(), PASSWORD, null, null);
        assertEquals(AppDatabase.DATABASE_VERSION, opened.getVersion());
        opened.close();
    }

    @Test
    public void importOfTheSameVersionReplacesTheData() {
        RecordsActivity records = logIn(RecordsActivity.class);
        Record bank = addRecord("Bank", "1234", "card.pdf");
        DatabaseSetupActivity activity = manageData(records).get();
        // Sending creates the backup file that is imported below. Deleting Bank and adding Mail
        // afterwards makes the live data differ from that backup.
        click(activity, R.id.sendDatabaseButton);
        File copy = new File(activity.getFilesDir(), "PasswordoidBackup_" + AppUtils.getTodayDate() + ".db");
        bank.deleteRecordFromDatabase(activity);
        addRecord("Mail", "qwerty", null);

        importFile(activity, copy, PASSWORD);
        // Import finishes in the background, and the done toast marks its end.
        waitFor(() -> activity.getString(R.string.done).equals(ShadowToast.getTextOfLatestToast()));
        // Only Bank is left, so import replaces the data rather than merging. Bank's password and
        // attachment come back with it.
        assertEquals(1, new Record().getNumberOfRecords(activity));
        Record imported = read("Bank");
        assertEquals("1234", imported.getFields().get(0).getFieldText());
        assertEquals(1, imported.getAttachmentsNumber());
        // No file named BACKUP_DATABASE_NAME is left in the files directory once import is done.
        assertFalse(new File(activity.getFilesDir(), AppDatabase.BACKUP_DATABASE_NAME).exists());
    }

    @Test
    public void importRefusesAWrongPasswordANewerVersionAndAnInvalidFile() {
        RecordsActivity records = logIn(RecordsActivity.class);
        DatabaseSetupActivity activity = manageData(records).get();
        // One file is used twice. With a wrong key, import shows the wrong-password dialog. With
        // the right key it gets as far as the version check, and version 6 gives the newer-version
        // toast.
        File newer = database(new File(activity.getCacheDir(), "newer.db"), PASSWORD, 6, SCHEMA_4);
        importFile(activity, newer, "wrong");
        assertEquals(activity.getString(R.string.wrong_password), dialogMessage());
        importFile(activity, newer, PASSWORD);
        waitFor(() -> activity.getString(R.string.databases_db_ver_is_newer).equals(ShadowToast.getTextOfLatestToast()));
        // This file's version does not give the newer-version toast. Its only table is unknown, so
        // it is reported as not valid.
        File invalid = database(new File(activity.getCacheDir(), "invalid.db"), PASSWORD, 5, "CREATE TABLE Notes (a)");
        importFile(activity, invalid, PASSWORD);
        waitFor(() -> activity.getString(R.string.databases_database_is_not_valid).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void importOfAVersion4BackupKeepsTheFieldHistory() {
        RecordsActivity records = logIn(RecordsActivity.class);
        // Mail is added before the import so the count of 1 afterwards shows that the live data
        // was replaced.
        addRecord("Mail", "qwerty", null);
        DatabaseSetupActivity activity = manageData(records).get();
        // This backup is keyed with a password other than the master one. Import opens it with the
        // password typed into the prompt.
        File backup = database(new File(activity.getCacheDir(), "old.db"), "old password", 4, SCHEMA_4);
        importFile(activity, backup, "old password");
        waitFor(() -> activity.getString(R.string.done).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, new Record().getNumberOfRecords(activity));
        Field pin = read("Bank").getFields().get(0);
        assertEquals("new pin", pin.getFieldText());
        // The history entry keeps its text, while its date is stored in a different form than the
        // one written in SCHEMA_4.
        assertEquals("old pin", pin.getFieldHistory().get(0).getText());
        assertEquals("2024036", pin.getFieldHistory().get(0).getDate());
    }

    @Test
    public void importOfAVersion2BackupTurnsNotesAndTypesIntoFields() {
        RecordsActivity records = logIn(RecordsActivity.class);
        DatabaseSetupActivity activity = manageData(records).get();
        importFile(activity, database(new File(activity.getCacheDir(), "v2.db"), PASSWORD, 2, SCHEMA_2), PASSWORD);
        waitFor(() -> activity.getString(R.string.done).equals(ShadowToast.getTextOfLatestToast()));
        // All three records come over. Mail gains a field for its note and one for its type next
        // to its password. Shop, with no type, no note and no fields, gets none.
        assertEquals(3, new Record().getNumberOfRecords(activity));
        assertEquals(3, read("Mail").getFields().size());
        assertEquals(0, read("Shop").getFields().size());
    }

    @Test
    public void dropboxConnectsBacksUpNowAndDisconnects() throws Exception {
        // The uploads checked below are expected in this temporary folder, which is named by the
        // dropbox.folder system property.
        File folder = Files.createTempDirectory("dropbox").toFile();
        System.setProperty("dropbox.folder", folder.getPath());
        RecordsActivity records = logIn(RecordsActivity.class);
        // A frequency of 1 and overwrite on are stored before connecting. The asserts after the
        // connection check that connecting keeps them.
        ThisApp.sharedPreferences.edit().putInt("DropboxBackupFrequency", 1).putBoolean("DropboxFileOverwrite", true).commit();
        // The notification permission is granted up front, so the test does not depend on a
        // permission request.
        shadowOf(records.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        ActivityController<DatabaseSetupActivity> controller = manageData(records);
        DatabaseSetupActivity activity = controller.get();
        assertFalse(isVisible(activity.findViewById(R.id.backUpToDropboxNowButton)));
        click(activity, R.id.connectToDropboxButton);
        // Pausing and resuming stands for coming back from the Dropbox login. The connection then
        // finishes in the background, so the test waits for the stored email.
        controller.pause().resume();
        waitFor(() -> "stand-in@localhost".equals(ThisApp.sharedPreferences.getString("DropboxEmail", "")));
        assertEquals(1, ThisApp.sharedPreferences.getInt("DropboxBackupFrequency", 30));
        assertTrue(ThisApp.sharedPreferences.getBoolean("DropboxFileOverwrite", false));
        Button connect = activity.findViewById(R.id.connectToDropboxButton);
        assertEquals(activity.getString(R.string.databases_connected_to_dropbox, "stand-in@localhost"), connect.getText().toString());
        // Once connected, the connect button shows the account, is disabled, and a disconnect
        // button appears.
        assertFalse(connect.isEnabled());
        assertTrue(isVisible(activity.findViewById(R.id.disconnectButton)));

        // The live database bytes are read before the upload, to compare with the uploaded file.
        byte[] database = Files.readAllBytes(activity.getDatabasePath(AppDatabase.APP_DATABASE_NAME).toPath());
        click(activity, R.id.backUpToDropboxNowButton);
        // With overwrite on, uploads go to one fixed name. After switching to separate files, the
        // name carries today's date.
        File overwritten = new File(folder, "Passwordoid.db");
        waitFor(overwritten::exists);
        waitFor(() -> activity.getString(R.string.done).equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(database, Files.readAllBytes(overwritten.toPath()));
        click(activity, R.id.radioButtonSeparateFile);
        click(activity, R.id.backUpToDropboxNowButton);
        waitFor(() -> new File(folder, "Passwordoid_" + AppUtils.getTodayDate() + ".db").exists());

        // Weekly is chosen before disconnecting so that there is a periodic job to cancel.
        // Disconnect asks for confirmation first. After it, the connect button is enabled again
        // and the periodic jobs end.
        click(activity, R.id.backupWeekly);
        click(activity, R.id.disconnectButton);
        positive();
        assertFalse(ThisApp.sharedPreferences.getBoolean("DropboxConnected", true));
        assertTrue(connect.isEnabled());
        assertFalse(isVisible(activity.findViewById(R.id.backUpToDropboxNowButton)));
        waitFor(() -> activePeriodicBackups(activity) == 0);

        // after the Dropbox login, leaving the screen starts the lock timer, and coming back stops it
        ThisApp.sharedPreferences.edit().putString("lock_app", "1").commit();
        controller.pause().resume();
        // Two minutes idle while the screen is resumed does not finish it. After a pause, the same
        // two minutes do, with lock_app stored as "1".
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(2));
        assertFalse(activity.isFinishing());
        controller.pause();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(2));
        assertTrue(activity.isFinishing());
    }

    /**
     * Counts jobs tagged sendToDropboxTag that are not in a finished state, meaning succeeded,
     * failed or cancelled. get blocks until WorkManager answers, and any failure is turned into a
     * test failure.
     */
    private static int activePeriodicBackups(Activity activity) {
        try {
            List<WorkInfo> infos = WorkManager.getInstance(activity).getWorkInfosByTag("sendToDropboxTag").get();
            return (int) infos.stream().filter(info -> !info.getState().isFinished()).count();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theBackupFrequencySchedulesPeriodicWorkOrUploadsAfterEachChange() throws Exception {
        File folder = Files.createTempDirectory("dropbox").toFile();
        System.setProperty("dropbox.folder", folder.getPath());
        RecordsActivity records = logIn(RecordsActivity.class);
        ActivityController<DatabaseSetupActivity> controller = manageData(records);
        DatabaseSetupActivity activity = controller.get();
        click(activity, R.id.connectToDropboxButton);
        controller.pause().resume();
        // The frequency radio group becomes visible once the connection has finished.
        waitFor(() -> isVisible(activity.findViewById(R.id.radioGroupBackupFrequency)));
        click(activity, R.id.backupWeekly);
        // Weekly stores 7 and leaves one periodic job. Backing up on each change then removes that
        // job.
        assertEquals(7, ThisApp.sharedPreferences.getInt("DropboxBackupFrequency", 30));
        waitFor(() -> activePeriodicBackups(activity) == 1);
        click(activity, R.id.backupEachTime);
        waitFor(() -> activePeriodicBackups(activity) == 0);

        // With backup on each change, saving an edit of the record name through the edit page's
        // save menu item uploads the database. The upload shows as the fixed-name file appearing
        // in the folder.
        Record mail = addRecord("Mail", "qwerty", null);
        RecordEditPage page = Robolectric.buildActivity(RecordEditPage.class,
                new Intent(activity, RecordEditPage.class).putExtra("RecordId", mail.getId())).setup().get();
        ((EditText) page.findViewById(R.id.recordItemEditText)).setText("Post");
        shadowOf(page).clickMenuItem(R.id.record_card_menu_save_button);
        waitFor(() -> new File(folder, "Passwordoid.db").exists());
    }

    /**
     * Sets up an upgrade. An old-layout database goes where the app keeps its own, and the
     * first-launch flag is cleared so main routes to login. After logging in, the database must
     * report the app's current version.
     */
    private static LoginActivity existingDatabase(int version, String[] schema) {
        database(ThisApp.getContext().getDatabasePath(AppDatabase.APP_DATABASE_NAME), PASSWORD, version, schema);
        ThisApp.getContext().getSharedPreferences("FirstTimeApplicationLaunch", 0).edit().putBoolean("FirstTimeApplicationLaunch", false).commit();
        LoginActivity login = next(Robolectric.buildActivity(MainActivity.class).setup().get(), LoginActivity.class);
        type(login, R.id.passwordField, PASSWORD);
        click(login, R.id.enterPasswordOkButton);
        next(login, RecordsActivity.class);
        assertEquals(AppDatabase.DATABASE_VERSION, AppDatabase.getInstance(login, PASSWORD).getWritableDatabase().getVersion());
        return login;
    }

    @Test
    public void aVersion4DatabaseGetsItsHistoryTable() {
        existingDatabase(4, SCHEMA_4);
        Field pin = read("Bank").getFields().get(0);
        assertEquals("new pin", pin.getFieldText());
        // The history survives the upgrade along with the current text.
        assertEquals("old pin", pin.getFieldHistory().get(0).getText());
    }

    @Test
    public void aVersion2DatabaseKeepsItsRecordsNotesTypesAndHistory() {
        LoginActivity login = existingDatabase(2, SCHEMA_2);
        Record mail = read("Mail");
        assertEquals("pw", mail.getFields().get(0).getFieldText());
        assertEquals("older", mail.getFields().get(0).getFieldHistory().get(0).getText());
        List<String> texts = new java.util.ArrayList<>();
        for (Field field : mail.getFields()) texts.add(field.getFieldName() + "=" + field.getFieldText());
        // The note and the type become fields named by the soft-key strings, holding the note text
        // and the type's name.
        assertTrue(texts.toString(), texts.contains(login.getString(R.string.softkey_note) + "=my note"));
        assertTrue(texts.toString(), texts.contains(login.getString(R.string.softkey_type) + "=Web"));
        // Bank has no attachments, since the version 2 layout has no Files table.
        assertEquals(0, read("Bank").getAttachmentsNumber());
        assertEquals(0, read("Shop").getFields().size());
    }
}
