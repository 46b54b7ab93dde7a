package com.dortezo.oleg.passwordoid;

import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.dortezo.oleg.passwordoid.AppData.AppDatabase;
import com.dortezo.oleg.passwordoid.Records.RecordsActivity;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

/**
 * Entry screen for an existing vault: the typed password is only accepted if it opens the
 * encrypted database.
 */
public class LoginActivity extends AppCompatActivity {
    private static final String TAG = "LoginActivity";
    private EditText passwordField;

    /**
     * @see AppCompatActivity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set after super.onCreate but before setContentView, so the inflated layout
        // picks it up.
        setTheme(ThisApp.getAppThemeId());
        // Applied before the layout is shown so the password screen is protected from its first
        // frame.
        AppUtils.makeScreenSecure(this);
        setContentView(R.layout.login_page);
        setUpPasswordField();
    }

    /**
     * Sets up the password field
     */
    private void setUpPasswordField() {
        passwordField = findViewById(R.id.passwordField);
        CheckBox showHidePasswordCheckBox = findViewById(R.id.loginPageEyeButton);
        AppUtils.setShowHidePasswordListener(showHidePasswordCheckBox, passwordField);

        View loginPageButtonOK = findViewById(R.id.enterPasswordOkButton);
        loginPageButtonOK.setOnClickListener(v -> doneAdding());
        // Returning true consumes every editor action, so the keyboard does not run its own
        // default action after a submit.
        passwordField.setOnEditorActionListener((v, actionId, event) ->
        {
            // Hardware Enter arrives with a non-null event, once as key-down and once as key-up,
            // and only the key-down counts; the soft keyboard's Done arrives as IME_ACTION_DONE
            // with a possibly null event, so both are checked.
            if ((event == null || event.getAction() == KeyEvent.ACTION_DOWN) && ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)))
                doneAdding();
            return true;
        });

        AppUtils.gainFocusOnEditText(passwordField, this); // focus the password field as soon as this page opens
    }

    /**
     * Is executed when the user finished editing the password field
     */
    private void doneAdding() {
        // The password is stored globally before the open attempt, because getDatabase reads it
        // from ThisApp.PASSWORD.
        ThisApp.PASSWORD = passwordField.getText().toString();
        SQLiteDatabase database = getDatabase();
        if (database == null) {
            passwordField.setText(""); // clear the password edittext
            AppUtils.gainFocusOnEditText(passwordField, this);
            AppUtils.showSimpleDialog(this, getResources().getString(R.string.wrong_password), null);
        } else {
            // The handle was opened only to test the password, so it is closed before the next
            // screen opens its own.
            database.close();
            startActivity(new Intent(this, RecordsActivity.class));
        }
    }

    @Override
    protected void onPause() {
        // Finishing on pause means the login screen never stays in the back stack once the user
        // leaves it.
        finish();
        super.onPause();
    }

    /**
     * Closes this activity if the RecordsActivity is already running
     */
    @Override
    protected void onResume() {
        // A running records screen means the user is already logged in, so this screen closes
        // instead of asking again.
        if (ThisApp.isRecordsActivityRunning)
            finish();
        super.onResume();
    }

    /**
     * Opens the database with the entered password
     *
     * @return the opened database if the password unlocked it, otherwise null
     */
    private SQLiteDatabase getDatabase() {
        // A cached instance may hold a key from an earlier attempt; dropping it makes the open
        // below use the newly typed password.
        if (!AppDatabase.isInstanceNull()) // there is already an open instance for the AppDatabase class. It has to be closed first
            AppDatabase.setInstanceNull();

        SQLiteDatabase database;
        try {
            database = AppDatabase.getInstance(this, ThisApp.PASSWORD).getWritableDatabase();
        } catch (SQLiteException e) {
            database = null;
        } catch (Exception e) {
            Log.e(TAG, "getDatabase: " + e.getMessage());
            database = null;
        }
        return database;
    }
}
