/*
 * Runs Robolectric tests on the preference and upgrade screens, checking that each setting takes
 * effect elsewhere in the app. The settings covered are the theme on a newly built activity, the
 * secure window flag, the icon grid in the records list, re-keying the database after a master
 * password change, the consent dialog, the lock timer, and the paid upgrade that hides ads. Each
 * test logs in through the inherited AppTest helpers and opens the preference fragment from the
 * records menu. It then changes one setting and reads the result from ThisApp's static state, the
 * shared preferences, window flags, dialogs or toasts.
 */
package com.dortezo.oleg.passwordoid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.dortezo.oleg.passwordoid.AppPreferences.PreferencesActivity;
import com.dortezo.oleg.passwordoid.Records.RecordEditPage;
import com.dortezo.oleg.passwordoid.Records.RecordsActivity;
import com.dortezo.oleg.passwordoid.UpgradeToPlus.UpgradeToPlusActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class PreferencesTest extends AppTest {

    /**
     * Opens the preference screen through the records menu and returns the fragment that screen
     * hosts. Every test looks up settings on it by key with findPreference.
     */
    private static PreferenceFragmentCompat preferences(RecordsActivity records) {
        shadowOf(records).clickMenuItem(R.id.main_menu_preferences);
        PreferencesActivity activity = next(records, PreferencesActivity.class);
        // The fragment is found by the platform content id, so this cast only works while
        // PreferencesActivity places the fragment directly in its content view.
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static boolean isSecure(android.app.Activity activity) {
        // FLAG_SECURE is a single bit among the window flags. Masking it and comparing with zero
        // tells whether the window blocks screenshots, whatever other flags are set.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }

    @Test
    public void aThemeChangeIsSeenOnTheRecreatedScreen() {
        RecordsActivity records = logIn(RecordsActivity.class);
        ((ListPreference) preferences(records).findPreference("app_theme")).setValue("dark_theme");
        // Lets the work posted by the preference change run before ThisApp's theme state is read.
        idle();
        assertTrue(ThisApp.isThemeChanged());
        assertEquals(R.style.AppTheme_Dark_Medium, ThisApp.getAppThemeId());
        // A newly built records screen picks up the theme at creation. Building it is also
        // expected to clear the changed flag again, as the next assertion shows.
        RecordsActivity recreated = Robolectric.buildActivity(RecordsActivity.class).setup().get();
        assertFalse(ThisApp.isThemeChanged());
        TypedValue primary = new TypedValue();
        // With resolveRefs set to true, the attribute is followed through to its final colour, so
        // data can be compared directly with the dark primary colour resource.
        recreated.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, primary, true);
        assertEquals(recreated.getColor(R.color.colorDarkPrimary), primary.data);
    }

    @Test
    public void screenshotsFollowTheirSetting() {
        RecordsActivity records = logIn(RecordsActivity.class);
        // Right after login the window is secure, which means screenshots start out blocked.
        assertTrue(isSecure(records));
        PreferenceFragmentCompat preferences = preferences(records);
        ((SwitchPreferenceCompat) preferences.findPreference(PreferencesActivity.ALLOW_SCREENSHOTS_PREFERENCE)).setChecked(true);
        // The flag is checked on the preferences screen's own window with no idle in between, so
        // the switch is expected to change that window immediately.
        assertFalse(isSecure(preferences.requireActivity()));
        ((SwitchPreferenceCompat) preferences.findPreference(PreferencesActivity.ALLOW_SCREENSHOTS_PREFERENCE)).setChecked(false);
        assertTrue(isSecure(preferences.requireActivity()));
    }

    @Test
    public void hideNamesSwitchesTheListToIcons() {
        ActivityController<RecordsActivity> records = logInController(RecordsActivity.class);
        addRecord("Bank", "1", null);
        ((SwitchPreferenceCompat) preferences(records.get()).findPreference("show_names_in_list")).setChecked(true);
        // The same records instance is paused and resumed rather than rebuilt, so the test depends
        // on the list reacting to the setting on resume.
        records.pause().resume();
        RecyclerView list = records.get().findViewById(R.id.records);
        // Polls until the single record added above has been laid out.
        waitFor(() -> list.getChildCount() == 1);
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        // With this switch checked, the list uses a grid, and its rows carry no name text view at
        // all.
        assertNull(list.getChildAt(0).findViewById(R.id.recordItemTextView));
    }

    /**
     * Opens the change-password dialog, fills the old, new and retyped boxes (each a nested
     * password view), and presses OK. If the dialog stays open, the change was refused, so its
     * message is returned. Otherwise the latest toast is returned, which carries the success text.
     */
    private static String changePassword(PreferenceFragmentCompat preferences, String old, String typed, String retyped) {
        preferences.findPreference("change_password").performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.typeOldPassword).findViewById(R.id.passwordEditText)).setText(old);
        ((EditText) dialog.findViewById(R.id.typeNewPassword).findViewById(R.id.passwordEditText)).setText(typed);
        ((EditText) dialog.findViewById(R.id.retypeNewPassword).findViewById(R.id.passwordEditText)).setText(retyped);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return dialog.isShowing() ? dialogMessage() : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void changingTheMasterPasswordReKeysTheDatabase() {
        RecordsActivity records = logIn(RecordsActivity.class);
        addRecord("Bank", "1234", null);
        PreferenceFragmentCompat preferences = preferences(records);
        // The three attempts run in order: a wrong old password, then a mismatched retype, then a
        // valid change. Only the last one alters the password.
        assertEquals(records.getString(R.string.preferences_old_password_incorrect), changePassword(preferences, "wrong", "New2", "New2"));
        assertEquals(records.getString(R.string.passwords_not_match), changePassword(preferences, PASSWORD, "New2", "New3"));
        assertEquals(records.getString(R.string.preferences_password_changed), changePassword(preferences, PASSWORD, "New2", "New2"));
        assertEquals("New2", ThisApp.PASSWORD);
        // Closing the database makes the next login open it again with a password, which shows
        // whether the data was really re-keyed.
        closeDatabase();

        // A fresh start through MainActivity is expected to lead to the login screen, because the
        // database is closed.
        LoginActivity login = next(Robolectric.buildActivity(MainActivity.class).setup().get(), LoginActivity.class);
        type(login, R.id.passwordField, PASSWORD);
        click(login, R.id.enterPasswordOkButton);
        // The old master password no longer opens the data.
        assertEquals(login.getString(R.string.wrong_password), dialogMessage());
        type(login, R.id.passwordField, "New2");
        click(login, R.id.enterPasswordOkButton);
        next(login, RecordsActivity.class);
        // The record added before the change is still there, one record in all, after logging in
        // with the new password.
        assertEquals(1, new com.dortezo.oleg.passwordoid.Records.Record().getNumberOfRecords(login));
    }

    @Test
    public void theConsentDialogOpensAndClosesThroughTheConsentForm() {
        PreferenceFragmentCompat preferences = preferences(logIn(RecordsActivity.class));
        preferences.findPreference("ad_consent").performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's text view carries the consent text, which confirms it is the consent dialog
        // and not some other one.
        assertEquals(preferences.getString(R.string.preferences_ad_consent),
                ((android.widget.TextView) dialog.findViewById(R.id.textView)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theLockTimerLocksAfterItsMinutesUnlessSetToNever() {
        ActivityController<RecordsActivity> records = logInController(RecordsActivity.class);
        // The lock setting is stored as a string, here "1". The timings below show it acts as one
        // minute: the screen is still open 50 seconds after a pause and locked by 65 seconds.
        ThisApp.sharedPreferences.edit().putString(PreferencesActivity.LOCK_APP_PREFERENCE, "1").apply();
        records.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Resuming is expected to cancel the first countdown. If it did not, 30 plus 50 seconds
        // would already pass the minute, and the password would be gone at the next assertion.
        records.resume();
        records.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertEquals(PASSWORD, ThisApp.PASSWORD);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // At 65 seconds after the second pause, the password is cleared and the records screen
        // finishes.
        assertNull(ThisApp.PASSWORD);
        assertTrue(records.get().isFinishing());

        // Puts the password back so the second half starts as if logged in.
        ThisApp.PASSWORD = PASSWORD;
        ThisApp.sharedPreferences.edit().putString(PreferencesActivity.LOCK_APP_PREFERENCE, "app_lock_never").apply();
        ActivityController<RecordsActivity> again = Robolectric.buildActivity(RecordsActivity.class).setup();
        again.pause();
        // With "app_lock_never", even two hours in the background leave the password in place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        assertEquals(PASSWORD, ThisApp.PASSWORD);
    }

    @Test
    public void plusStaysUnpaidUntilAPurchaseIsDelivered() {
        RecordsActivity records = logIn(RecordsActivity.class);
        shadowOf(records).clickMenuItem(R.id.main_menu_upgrade_to_plus);
        UpgradeToPlusActivity upgrade = next(records, UpgradeToPlusActivity.class);
        click(upgrade, R.id.upgradeToPlusButton);
        // Pressing the upgrade button alone does not record a purchase. The menu item and the ad
        // frame remain until a purchase is delivered.
        assertFalse(ThisApp.sharedPreferences.getBoolean("Upgrade_To_Plus_Purchased", false));
        assertTrue(menu(records).findItem(R.id.main_menu_upgrade_to_plus).isVisible());
        // The edit page is built directly so the ad frame can be checked without navigating to it.
        RecordEditPage withAds = Robolectric.buildActivity(RecordEditPage.class).setup().get();
        assertTrue(isVisible(withAds.findViewById(R.id.adRecordFrameLayout)));

        BillingClient.deliverTestPurchase();
        // Lets the purchase listener run before the purchased flag, the toast and the menu are
        // checked.
        idle();
        assertTrue(ThisApp.sharedPreferences.getBoolean("Upgrade_To_Plus_Purchased", false));
        assertEquals(upgrade.getString(R.string.upgrade_to_plus_successful), ShadowToast.getTextOfLatestToast());
        // The records screen that was already open hides its upgrade item once the purchase lands.
        assertFalse(menu(records).findItem(R.id.main_menu_upgrade_to_plus).isVisible());
        RecordEditPage withoutAds = Robolectric.buildActivity(RecordEditPage.class).setup().get();
        assertEquals(View.GONE, withoutAds.findViewById(R.id.adRecordFrameLayout).getVisibility());
    }

    @Test
    public void upgradeNeedsTheInternet() {
        RecordsActivity records = logIn(RecordsActivity.class);
        shadowOf(records).clickMenuItem(R.id.main_menu_upgrade_to_plus);
        UpgradeToPlusActivity upgrade = next(records, UpgradeToPlusActivity.class);
        // With no active network info, the upgrade screen sees no connection and answers the
        // button with the no-internet toast.
        shadowOf((android.net.ConnectivityManager) upgrade.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(upgrade, R.id.upgradeToPlusButton);
        assertEquals(upgrade.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }
}
