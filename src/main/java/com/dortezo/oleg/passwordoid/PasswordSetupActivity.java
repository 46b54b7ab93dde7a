package com.dortezo.oleg.passwordoid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.dortezo.oleg.passwordoid.AppData.AppDatabase;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

/**
 * First-run screen: the user picks a master password, which creates the encrypted database with
 * that key.
 */
public class PasswordSetupActivity extends AppCompatActivity {
    private EditText editTextTypePassword, editTextRetypePassword;
    private CheckBox checkBoxTypePassword, checkBoxRetypePassword;
    private Button buttonDone;

    /**
     * @see AppCompatActivity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(ThisApp.getAppThemeId());
        AppUtils.makeScreenSecure(this);
        setContentView(R.layout.setup_password_page);
        initializeViews();
        setUpListeners();
    }

    /**
     * Opening a writable database with the password creates the encrypted file if it does not yet
     * exist.
     */
    private void createDatabase() {
        SQLiteDatabase database = AppDatabase.getInstance(this, ThisApp.PASSWORD).getWritableDatabase();
        database.close();
        // The cached instance is cleared so the next open, at login, has to go through the
        // password again.
        AppDatabase.setInstanceNull();
    }

    private void initializeViews() {
        editTextTypePassword = findViewById(R.id.editTextTypePassword);
        editTextRetypePassword = findViewById(R.id.editTextRetypePassword);
        checkBoxTypePassword = findViewById(R.id.checkBoxTypePassword);
        checkBoxRetypePassword = findViewById(R.id.checkBoxRetypePassword);
        buttonDone = findViewById(R.id.buttonDone);

        AppUtils.gainFocusOnEditText(editTextTypePassword, this); // gain focus on the editText right when the page is displayed
    }

    private void setUpListeners() {
        AppUtils.setShowHidePasswordListener(checkBoxTypePassword, editTextTypePassword); // set the listener for the "show password as plain text" feature
        AppUtils.setShowHidePasswordListener(checkBoxRetypePassword, editTextRetypePassword);

        buttonDone.setOnClickListener(view -> doneAdding());
        editTextRetypePassword.setOnEditorActionListener((view, actionId, event) ->
        {
            if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE))
                doneAdding();
            // Returning false lets the keyboard run its own default handling after the submit.
            return false;
        });
    }

    /**
     * Is executed when the user finished editing the two password fields
     */
    private void doneAdding() {
        // Nothing is created and no flag is written unless both entries pass validatePassword.
        if (AppUtils.validatePassword(editTextTypePassword.getText().toString(), editTextRetypePassword.getText().toString(), this, null)) // if the two passwords are valid, create the database
        {
            ThisApp.PASSWORD = editTextTypePassword.getText().toString();
            // The database is created before the launch flag is set, so a crash in between leads
            // back to setup rather than to a login with no database.
            createDatabase();
            setAppLaunched(); // put a mark inside SharedPreferences, in order to know next time, that the app does not have to be set up again
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    /**
     * Put a mark inside SharedPreferences, in order to know next time, that the app does not have to be set up again
     */
    private void setAppLaunched() {
        SharedPreferences preferences = getSharedPreferences("FirstTimeApplicationLaunch", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("FirstTimeApplicationLaunch", false);
        // apply() writes in the background, so the flag may not be on disk yet when the login
        // screen starts.
        editor.apply();
    }
}
