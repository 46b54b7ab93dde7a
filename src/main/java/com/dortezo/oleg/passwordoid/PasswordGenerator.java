/*
 * Builds and shows a dialog that generates a random password of a user-chosen length and lets the
 * user copy it. The saved seek bar offset and the special-characters flag live in the activity's
 * private preferences, so each change is saved and the next dialog reopens with the same settings.
 * The seek bar, the check box and the initial setup all call generatePassword, which reads the
 * flag from preferences and keeps the shared progress field in step with the length. The copy
 * button reads whatever password is current when it is pressed.
 */
package com.dortezo.oleg.passwordoid;

import static android.content.Context.MODE_PRIVATE;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.security.SecureRandom;
import java.util.Random;

public class PasswordGenerator {
    /**
     * SecureRandom is used so each character comes from a cryptographically strong source.
     */
    private final Random rand;
    private String generatedPassword;
    /**
     * Seek bar offset: the password length is always progress + 8.
     */
    private int progress = 0;
    private final Activity activity;

    public PasswordGenerator(Activity activity) {
        rand = new SecureRandom();
        generatedPassword = "";
        this.activity = activity;
    }

    public Dialog showGeneratePasswordDialog() {
        SharedPreferences preferences = activity.getPreferences(MODE_PRIVATE);
        // A missing key gives 0, so the first dialog makes an 8-character password.
        progress = preferences.getInt("GeneratePasswordSeekBarProgress", 0);
        // seek bar progress is counted from the minimum password length of 8
        generatedPassword = generatePassword(progress + 8);

        AlertDialog.Builder builder = new AlertDialog.Builder(ThisApp.getAlertDialogContext(activity));
        builder.setTitle(R.string.passwords_generate_password);

        LayoutInflater inflater = activity.getLayoutInflater();
        final View view = inflater.inflate(R.layout.generate_password, null);

        final TextView passwordLengthIndicator = view.findViewById(R.id.passwordLengthIndicator);

        final EditText passwordTextView = view.findViewById(R.id.showPasswordEditText);
        passwordTextView.setSelected(false);
        // A null key listener makes the field read-only, while its text can still be selected.
        passwordTextView.setKeyListener(null);
        passwordTextView.setText(generatedPassword);
        passwordLengthIndicator.setText(Integer.toString(progress + 8));

        CheckBox eyeButton = view.findViewById(R.id.generatePasswordEyeButton);

        CheckBox includeSpecialCharsCheckBox = view.findViewById(R.id.includeSpecialCharsCheckBox);
        includeSpecialCharsCheckBox.setChecked(activity.getPreferences(MODE_PRIVATE).getBoolean("GeneratePasswordIncludeSpecialChars", false));
        // The flag is written with apply before regenerating, because generatePassword reads it
        // back from preferences; progress + 8 reuses the length last set by the seek bar.
        includeSpecialCharsCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SharedPreferences.Editor editor = activity.getPreferences(MODE_PRIVATE).edit();
            editor.putBoolean("GeneratePasswordIncludeSpecialChars", isChecked).apply();
            generatedPassword = generatePassword(progress + 8);
            passwordTextView.setText(generatedPassword);
        });

        AppUtils.setShowHidePasswordListener(eyeButton, passwordTextView);


        final SeekBar bar = view.findViewById(R.id.passwordLengthSeekBar);
        // The position is set before the change listener is attached, so restoring it does not
        // trigger a second generation or a redundant preference write.
        bar.setProgress(progress);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int mProgress, boolean fromTouch) {
                int passwLength = mProgress + 8;
                generatedPassword = generatePassword(passwLength);
                passwordLengthIndicator.setText("" + passwLength);
                passwordTextView.setText(generatedPassword);
                SharedPreferences.Editor editor = activity.getPreferences(MODE_PRIVATE).edit();
                editor.putInt("GeneratePasswordSeekBarProgress", mProgress);
                editor.apply();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        builder.setView(view);

        // Copies generatedPassword as it is at the time of the click, so the password reflects the
        // latest slider or check box change.
        builder.setPositiveButton(android.R.string.copy, (dialog, whichButton) -> AppUtils.copyTextToClipboard(activity.getResources().getString(R.string.password), generatedPassword));

        builder.setNegativeButton(android.R.string.cancel, (dialog, whichButton) -> {
            dialog.dismiss();
        });

        return builder.show();
    }

    private String generatePassword(int passwLength) {
        // Keeps progress in step with the requested length so the check box listener regenerates
        // at the same length: length 12 stores progress 4.
        progress = passwLength - 8;
        final String characters;
        // Read on every call rather than cached, so a change saved by the check box listener takes
        // effect right away.
        boolean includeSpecialChars = activity.getPreferences(MODE_PRIVATE).getBoolean("GeneratePasswordIncludeSpecialChars", false);
        if (includeSpecialChars) {
            characters = AppUtils.PASSWORD_CHARACTERS + AppUtils.PASSWORD_SPECIAL_CHARACTERS;
        } else {
            characters = AppUtils.PASSWORD_CHARACTERS;
        }
        final int lettersLength = characters.length();
        final StringBuilder password = new StringBuilder();

        for (int i = 0; i < passwLength; i++) {
            // nextInt(n) returns 0 to n-1, so each index is valid: with 62 characters and length
            // 12, twelve independent draws in 0..61 are made.
            password.append(characters.charAt(rand.nextInt(lettersLength)));
        }
        return password.toString();
    }
}
