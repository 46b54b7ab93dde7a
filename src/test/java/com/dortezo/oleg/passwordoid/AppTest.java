/*
 * Base class for the app's Robolectric tests. Before each test it clears the static singletons of
 * WorkManager, AndroidX Startup and FileProvider, then creates every content provider the manifest
 * declares. After each test it drops the app's static database and login state. Tests drive the
 * screens through the static helpers: start and next take the intent an activity launched and
 * build the activity it names, type and click act on views and flush the main looper, and logIn
 * walks the first-run password setup and the login screen. waitFor polls while background threads
 * finish, and addRecord writes data through the model classes and the files provider.
 */
package com.dortezo.oleg.passwordoid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.work.impl.WorkManagerImpl;

import com.dortezo.oleg.passwordoid.AppData.AppDatabase;
import com.dortezo.oleg.passwordoid.Fields.Field;
import com.dortezo.oleg.passwordoid.Records.Record;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Does the host's part, as Android would: creates the manifest's providers, and starts the
 * activities that the app asks for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Master password that logIn sets up and types. DataTest also uses it as the SQLCipher key
     * when it opens database files directly.
     */
    public static final String PASSWORD = "Secret1";

    @Before
    public void createProviders() throws Exception {
        // Starting the tests with the system property log set copies Robolectric's log output to
        // standard output.
        if (System.getProperty("log") != null) org.robolectric.shadows.ShadowLog.stream = System.out;
        // A new process on Android: no WorkManager, and no FileProvider roots of an earlier test.
        for (String name : new String[]{"sDelegatedInstance", "sDefaultInstance"}) {
            // Both static WorkManager instances are nulled, so the next getInstance builds one for
            // this test's application instead of returning the earlier test's.
            java.lang.reflect.Field workManager = WorkManagerImpl.class.getDeclaredField(name);
            workManager.setAccessible(true);
            workManager.set(null, null);
        }
        // AppInitializer remembers which startup initializers have already run. Clearing it lets
        // them run again when the providers are created below.
        java.lang.reflect.Field initializer = androidx.startup.AppInitializer.class.getDeclaredField("sInstance");
        initializer.setAccessible(true);
        initializer.set(null, null);
        // FileProvider caches its path roots per authority. The cache is emptied so the roots are
        // read again from this test's application directories.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // The provider list is requested with meta-data because FileProvider reads its path
        // configuration from there. Each provider is loaded by class name and created with its own
        // ProviderInfo, so it answers on the authority the manifest gives it.
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        for (ProviderInfo info : packageManager.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers) {
            @SuppressWarnings("unchecked")
            Class<ContentProvider> type = (Class<ContentProvider>) Class.forName(info.name);
            Robolectric.buildContentProvider(type).create(info);
        }
    }

    /**
     * Resets the singleton database, the cached master password and the records-screen flag, so
     * the next test starts logged out. FirstRunTest also calls it in the middle of a test to act
     * as a restart.
     */
    @After
    public void closeDatabase() {
        AppDatabase.setInstanceNull();
        ThisApp.PASSWORD = null;
        ThisApp.isRecordsActivityRunning = false;
    }

    /**
     * Runs every task already queued on the main looper, so the dialogs and activity starts that a
     * click posted exist before the next assertion.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts, as Android does, the activity that the given one asked for last.
     */
    public static <T extends Activity> ActivityController<T> start(Activity from, Class<T> expected) {
        // Each call takes one intent off the shadow's queue of started activities. The activity
        // named in it is built with that same intent and taken through create, start and resume.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /**
     * Like start, for callers that need only the activity and not its controller.
     */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        return start(from, expected).get();
    }

    /**
     * Sets the text directly, without key events. A click afterwards reads it.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * performClick runs the listener at once; the idle that follows lets whatever the listener
     * posted to the main looper run too.
     */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Reads the message view of the most recently shown dialog. This throws if no dialog was shown
     * yet or if the dialog has no such view.
     */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        return message.getText().toString();
    }

    /**
     * Sets the master password on a fresh install and logs in with it, up to the records screen.
     */
    public static <T extends Activity> T logIn(Class<T> expected) {
        return logInController(expected).get();
    }

    /**
     * Each step takes the intent the previous screen started: main goes to setup on a fresh
     * install, setup goes to login after Done, and login starts the screen the caller expects. The
     * controller is returned so a test can pause and resume that screen.
     */
    public static <T extends Activity> ActivityController<T> logInController(Class<T> expected) {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PasswordSetupActivity setup = next(main, PasswordSetupActivity.class);
        type(setup, R.id.editTextTypePassword, PASSWORD);
        type(setup, R.id.editTextRetypePassword, PASSWORD);
        click(setup, R.id.buttonDone);
        LoginActivity login = next(setup, LoginActivity.class);
        type(login, R.id.passwordField, PASSWORD);
        click(login, R.id.enterPasswordOkButton);
        return start(login, expected);
    }

    /**
     * The options menu as the activity makes it.
     */
    public static android.view.Menu menu(Activity activity) {
        // A standalone MenuBuilder receives the activity's menu directly, without going through an
        // action bar.
        android.view.Menu menu = new androidx.appcompat.view.menu.MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    public static boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Idles the main thread until the condition holds, while background work finishes.
     */
    public static void waitFor(java.util.function.BooleanSupplier condition) {
        // The loop runs for at most 1000 rounds of idling plus a 10 ms sleep, which is about ten
        // seconds of sleeping. This gives background threads time to post their results to the
        // main looper. An interrupt is turned into a test failure.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle and a final check, so a condition that never held fails with "timed out".
        idle();
        org.junit.Assert.assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Saves a record with one password field and, if given, one attachment, the way the edit page
     * saves it.
     */
    public static Record addRecord(String name, String password, String attachmentName) {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Record record = new Record();
        record.setName(name);
        record.setIcon("cat_dwelling_key");
        record.setRecordStatus("BeingAdded");
        record.setCreationDate(System.currentTimeMillis());
        record.setLastModifiedDate(System.currentTimeMillis());
        // The record is inserted first so it has the id that the field row and the attachment row
        // both point to.
        record.insertRecordToDatabase(context);
        Field field = new Field(context);
        field.setFieldNameId(AppDatabase.FIELD_NAMES_TABLE_PASSWORD_FIELD_ID);
        field.setFieldName(context.getString(R.string.password));
        field.setFieldText(password);
        field.saveFieldInDatabase(record.getId(), 0);
        // Attachments are written as a row through the provider's files URI. Example: the name
        // "card.pdf" stores the search name "card.pdf" and the bytes of "content of card.pdf".
        if (attachmentName != null) {
            android.content.ContentValues values = new android.content.ContentValues();
            values.put("FileName", attachmentName);
            values.put("FileSearchName", attachmentName.toLowerCase());
            values.put("RecordId", record.getId());
            values.put("File", ("content of " + attachmentName).getBytes());
            context.getContentResolver().insert(com.dortezo.oleg.passwordoid.AppData.DataProvider.FILES_URI, values);
        }
        return record;
    }
}
