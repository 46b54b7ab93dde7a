/*
 * Tests first launch and the login screen. Password setup rejects empty, space-containing and
 * mismatched entries with a dialog each, and creates no database file until it accepts a password.
 * The file it then creates is encrypted, and later launches go straight to login. Login empties
 * the field after a wrong password, accepts the right one from a hardware Enter key, and starts
 * the records screen only once.
 */
package com.dortezo.oleg.passwordoid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.dortezo.oleg.passwordoid.AppData.AppDatabase;
import com.dortezo.oleg.passwordoid.Records.RecordsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

public class FirstRunTest extends AppTest {

    @Test
    public void firstRunSetsThePasswordAndCreatesTheEncryptedDatabase() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PasswordSetupActivity setup = next(main, PasswordSetupActivity.class);

        // Both fields are still empty here.
        click(setup, R.id.buttonDone);
        assertEquals(setup.getString(R.string.fill_out_all_fields), dialogMessage());
        type(setup, R.id.editTextTypePassword, "two words");
        type(setup, R.id.editTextRetypePassword, "two words");
        click(setup, R.id.buttonDone);
        assertEquals(setup.getString(R.string.preferences_passwords_white_spaces), dialogMessage());
        type(setup, R.id.editTextTypePassword, PASSWORD);
        type(setup, R.id.editTextRetypePassword, PASSWORD + "2");
        click(setup, R.id.buttonDone);
        assertEquals(setup.getString(R.string.passwords_not_match), dialogMessage());
        // None of the rejected attempts creates the database file.
        File database = setup.getDatabasePath(AppDatabase.APP_DATABASE_NAME);
        assertFalse(database.exists());

        type(setup, R.id.editTextRetypePassword, PASSWORD);
        click(setup, R.id.buttonDone);
        next(setup, LoginActivity.class);
        // A plain SQLite file starts with the text "SQLite format 3", so a file that does not
        // start with it was written encrypted.
        assertFalse(new String(Files.readAllBytes(database.toPath())).startsWith("SQLite format 3"));
        // the next start goes to the login screen
        next(Robolectric.buildActivity(MainActivity.class).setup().get(), LoginActivity.class);
    }

    @Test
    public void loginOpensTheRecordsOnlyWithTheRightPassword() {
        RecordsActivity records = logIn(RecordsActivity.class);
        // Finishing the records screen and resetting the static state acts as a restart. Login
        // then has to open the database again with the typed password.
        records.finish();
        closeDatabase();

        LoginActivity login = next(Robolectric.buildActivity(MainActivity.class).setup().get(), LoginActivity.class);
        type(login, R.id.passwordField, "wrong");
        click(login, R.id.enterPasswordOkButton);
        assertEquals(login.getString(R.string.wrong_password), dialogMessage());
        // A wrong password also empties the field, so the right one is typed into an empty field.
        assertEquals("", ((android.widget.EditText) login.findViewById(R.id.passwordField)).getText().toString());
        type(login, R.id.passwordField, PASSWORD);
        // a hardware keyboard's Enter, pressed and released
        View field = login.findViewById(R.id.passwordField);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
        assertTrue(next(login, RecordsActivity.class).getLifecycle().getCurrentState().isAtLeast(
                androidx.lifecycle.Lifecycle.State.RESUMED));
        // The key down and key up together start the records screen only once, so no second start
        // is left in the queue.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
