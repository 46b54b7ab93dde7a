package com.dortezo.oleg.passwordoid.AppPreferences;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.dortezo.oleg.passwordoid.AppUtils;
import com.dortezo.oleg.passwordoid.R;
import com.dortezo.oleg.passwordoid.ThisApp;

/**
 * Shows xml/preferences; theme and screenshot changes are flagged in ThisApp for the other screens.
 */
public class PreferencesActivity extends AppCompatActivity {
    public static final String ALLOW_SCREENSHOTS_PREFERENCE = "allow_screenshots";
    public static final String LOCK_APP_PREFERENCE = "lock_app";
    private boolean userIsInteracting = false;
    private CountDownTimer inactivityTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(ThisApp.getAppThemeId());
        AppUtils.makeScreenSecure(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.preferences);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new PreferencesFragment()).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            userIsInteracting = true;
            finish();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        userIsInteracting = true;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        if (!userIsInteracting && !isChangingConfigurations()) {
            inactivityTimer = AppUtils.getTimer(this);
            if (inactivityTimer != null)
                inactivityTimer.start();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (inactivityTimer != null)
            inactivityTimer.cancel();
        userIsInteracting = false;
        super.onResume();
    }

    public static class PreferencesFragment extends PreferenceFragmentCompat
            implements SharedPreferences.OnSharedPreferenceChangeListener {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.preferences, rootKey);
        }

        @Override
        public void onResume() {
            super.onResume();
            getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }

        @Override
        public void onDisplayPreferenceDialog(Preference preference) {
            if (preference instanceof AdConsentPreference) {
                AdConsentFragmentCompat fragment = AdConsentFragmentCompat.Companion.newInstance(preference.getKey());
                fragment.setTargetFragment(this, 0);
                fragment.show(getParentFragmentManager(), "AdConsentFragment");
            } else if (preference instanceof ChangePasswordPreference) {
                ChangePasswordFragmentCompat fragment = ChangePasswordFragmentCompat.Companion.newInstance(preference.getKey());
                fragment.setTargetFragment(this, 0);
                fragment.show(getParentFragmentManager(), "ChangePasswordFragment");
            } else {
                super.onDisplayPreferenceDialog(preference);
            }
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if ("app_theme".equals(key) || "list_record_size".equals(key)) {
                ThisApp.setThemeChanged(true);
                requireActivity().recreate();
            } else if (ALLOW_SCREENSHOTS_PREFERENCE.equals(key)) {
                ThisApp.setSecureScreenSettingChanged(true);
                AppUtils.secureScreen(requireActivity());
            }
        }
    }
}
