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

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Does the host's part, as Android would: creates the manifest's providers, and starts the
 * activities that the app asks for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String PASSWORD = "Secret1";

    @Before
    public void createProviders() throws Exception {
        WorkManagerImpl.setDelegate(null);
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        for (ProviderInfo info : packageManager.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers) {
            @SuppressWarnings("unchecked")
            Class<ContentProvider> type = (Class<ContentProvider>) Class.forName(info.name);
            Robolectric.buildContentProvider(type).create(info);
        }
    }

    @After
    public void closeDatabase() {
        AppDatabase.setInstanceNull();
        ThisApp.PASSWORD = null;
        ThisApp.isRecordsActivityRunning = false;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts, as Android does, the activity that the given one asked for last.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        return message.getText().toString();
    }

    /**
     * Sets the master password on a fresh install and logs in with it, up to the records screen.
     */
    public static <T extends Activity> T logIn(Class<T> expected) {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PasswordSetupActivity setup = next(main, PasswordSetupActivity.class);
        type(setup, R.id.editTextTypePassword, PASSWORD);
        type(setup, R.id.editTextRetypePassword, PASSWORD);
        click(setup, R.id.buttonDone);
        LoginActivity login = next(setup, LoginActivity.class);
        type(login, R.id.passwordField, PASSWORD);
        click(login, R.id.enterPasswordOkButton);
        return next(login, expected);
    }

    public static boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
