package com.dortezo.oleg.passwordoid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Launcher trampoline: it shows no UI and only routes to setup or login.
 */
public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";

    /**
     * Launches the appropriate activity depending on whether or not it is the first time that Passwordoid is run
     *
     * @see AppCompatActivity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(ThisApp.getAppThemeId());

        // initialize the Google Ads SDK
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // no work required here
            }
        });

        SharedPreferences preferences = getSharedPreferences("FirstTimeApplicationLaunch", Context.MODE_PRIVATE);
        // A missing key defaults to true, so a fresh install goes to password setup;
        // PasswordSetupActivity writes false after the database exists.
        Intent intent = preferences.getBoolean("FirstTimeApplicationLaunch", true) ?
                new Intent(this, PasswordSetupActivity.class) : new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    // close this activity upon pause
    @Override
    protected void onPause() {
        finish();
        super.onPause();
    }
}
