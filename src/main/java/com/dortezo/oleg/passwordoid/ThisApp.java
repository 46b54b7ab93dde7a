/*
 * Application subclass that holds process-wide state: the application context, the default shared
 * preferences and the style and dimension resource ids for the current theme. reloadTheme maps two
 * preference strings, a colour theme and a list size, onto an app theme style, an alert dialog
 * style and an icon dimension. getAppThemeId reloads before answering, but getAlertDialogThemeId
 * and getAlertDialogContext only return what the last reload or onCreate set. Volatile flags let
 * one screen tell others that the theme or the screenshot setting has changed, and the native
 * sqlcipher library is loaded when the process starts.
 */
package com.dortezo.oleg.passwordoid;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.appcompat.view.ContextThemeWrapper;

public class ThisApp extends Application {
    public static final String SMALL_THEME_ID = "Small";
    public static final String MEDIUM_THEME_ID = "Medium";
    public static final String LARGE_THEME_ID = "Large";
    public static final String HUGE_THEME_ID = "Huge";
    public static final String MICRO_THEME_ID = "Micro";
    public static final String PLUS_PRODUCT_ID = "upgrade_to_plus";
    public static final String DEFAULT_THEME_ID = "default_theme";
    public static final String PINK_THEME_ID = "pink_theme";
    public static final String DARK_THEME_ID = "dark_theme";
    public static final String BLUE_THEME_ID = "blue_theme";
    public static final String GREY_THEME_ID = "grey_theme";
    public static final String RED_THEME_ID = "red_theme";
    public static final String VIOLET_THEME_ID = "violet_theme";
    private static final String TAG = "ThisApp";
    /**
     * Set in onCreate; getContext returns null before then.
     */
    private static Context mContext;
    /**
     * Stays 0 until reloadTheme matches both a known theme and a known size.
     */
    private static int appThemeId;
    /**
     * Starts as the default dialog style in onCreate, so dialogs are styled even before any
     * reload.
     */
    private static int appThemeAlertDialogId;
    public static SharedPreferences sharedPreferences;
    /**
     * Set together with appThemeId, so it also keeps its old value when the size string is
     * unknown.
     */
    public static int iconDimensionResId;
    public static boolean isHacked;
    public static String themeStringId = DEFAULT_THEME_ID;
    /**
     * Volatile so a write by one thread is seen by others that later read it.
     */
    public static volatile boolean THEME_WAS_CHANGED;
    public static volatile boolean ALLOW_SCREENSHOTS_WAS_CHANGED;
    public static volatile String PASSWORD;
    public static boolean isRecordsActivityRunning;

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity, so the static context and preferences are
        // ready when screens start.
        mContext = getApplicationContext();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        appThemeAlertDialogId = R.style.AlertDialogStyle_Default;
        // The native library must be loaded before any code that uses it; doing it here loads it
        // once per process.
        System.loadLibrary("sqlcipher");
    }

    public static Context getContext() {
        return mContext;
    }

    public static void reloadTheme() {
        // Both values come from the default shared preferences, with the default theme and the
        // medium size when unset.
        themeStringId = androidx.preference.PreferenceManager.getDefaultSharedPreferences(mContext).getString("app_theme", DEFAULT_THEME_ID);
        String size = androidx.preference.PreferenceManager.getDefaultSharedPreferences(mContext).getString("list_record_size", MEDIUM_THEME_ID);
        // A theme string matching no case changes nothing, so every field keeps its previous
        // value, including the dialog style.
        switch (themeStringId) {
            case DEFAULT_THEME_ID:
                // The dialog style is set before the size switch, so an unknown size still updates
                // it while appThemeId and iconDimensionResId stay as they were.
                appThemeAlertDialogId = R.style.AlertDialogStyle_Default;
                // Each size picks the icon dimension and the matching theme style; for example
                // "Small" gives icon_small with AppTheme_Default_Small.
                switch (size) {
                    case MICRO_THEME_ID:
                        iconDimensionResId = R.dimen.icon_micro;
                        appThemeId = R.style.AppTheme_Default_Micro;
                        break;
                    case SMALL_THEME_ID:
                        iconDimensionResId = R.dimen.icon_small;
                        appThemeId = R.style.AppTheme_Default_Small;
                        break;
                    case HUGE_THEME_ID:
                        iconDimensionResId = R.dimen.icon_huge;
                        appThemeId = R.style.AppTheme_Default_Huge;
                        break;
                    case LARGE_THEME_ID:
                        iconDimensionResId = R.dimen.icon_large;
                        appThemeId = R.style.AppTheme_Default_Large;
                        break;
                    case MEDIUM_THEME_ID:
                        iconDimensionResId = R.dimen.icon_medium;
                        appThemeId = R.style.AppTheme_Default_Medium;
                        break;
                }
                break;
            // Same structure as the default case, each colour choosing its own dialog style and
            // its own five size variants.
            case PINK_THEME_ID:
                appThemeAlertDialogId = R.style.AlertDialogStyle_Pink;
                switch (size) {
                    case MICRO_THEME_ID:
                        iconDimensionResId = R.dimen.icon_micro;
                        appThemeId = R.style.AppTheme_Pink_Micro;
                        break;
                    case SMALL_THEME_ID:
                        iconDimensionResId = R.dimen.icon_small;
                        appThemeId = R.style.AppTheme_Pink_Small;
                        break;
                    case HUGE_THEME_ID:
                        iconDimensionResId = R.dimen.icon_huge;
                        appThemeId = R.style.AppTheme_Pink_Huge;
                        break;
                    case LARGE_THEME_ID:
                        iconDimensionResId = R.dimen.icon_large;
                        appThemeId = R.style.AppTheme_Pink_Large;
                        break;
                    case MEDIUM_THEME_ID:
                        iconDimensionResId = R.dimen.icon_medium;
                        appThemeId = R.style.AppTheme_Pink_Medium;
                        break;
                }
                break;
            // Dark case: the icon dimensions are the same as for every other colour; only the
            // styles differ.
            case DARK_THEME_ID:
                appThemeAlertDialogId = R.style.AlertDialogStyle_Dark;
                switch (size) {
                    case MICRO_THEME_ID:
                        iconDimensionResId = R.dimen.icon_micro;
                        appThemeId = R.style.AppTheme_Dark_Micro;
                        break;
                    case SMALL_THEME_ID:
                        iconDimensionResId = R.dimen.icon_small;
                        appThemeId = R.style.AppTheme_Dark_Small;
                        break;
                    case HUGE_THEME_ID:
                        iconDimensionResId = R.dimen.icon_huge;
                        appThemeId = R.style.AppTheme_Dark_Huge;
                        break;
                    case LARGE_THEME_ID:
                        iconDimensionResId = R.dimen.icon_large;
                        appThemeId = R.style.AppTheme_Dark_Large;
                        break;
                    case MEDIUM_THEME_ID:
                        iconDimensionResId = R.dimen.icon_medium;
                        appThemeId = R.style.AppTheme_Dark_Medium;
                        break;
                }
                break;
            // Violet case: same five sizes mapped to the violet styles.
            case VIOLET_THEME_ID:
                appThemeAlertDialogId = R.style.AlertDialogStyle_Violet;
                switch (size) {
                    case MICRO_THEME_ID:
                        iconDimensionResId = R.dimen.icon_micro;
                        appThemeId = R.style.AppTheme_Violet_Micro;
                        break;
                    case SMALL_THEME_ID:
                        iconDimensionResId = R.dimen.icon_small;
                        appThemeId = R.style.AppTheme_Violet_Small;
                        break;
                    case HUGE_THEME_ID:
                        iconDimensionResId = R.dimen.icon_huge;
                        appThemeId = R.style.AppTheme_Violet_Huge;
                        break;
                    case LARGE_THEME_ID:
                        iconDimensionResId = R.dimen.icon_large;
                        appThemeId = R.style.AppTheme_Violet_Large;
                        break;
                    case MEDIUM_THEME_ID:
                        iconDimensionResId = R.dimen.icon_medium;
                        appThemeId = R.style.AppTheme_Violet_Medium;
                        break;
                }
                break;
            // Blue case: same five sizes mapped to the blue styles.
            case BLUE_THEME_ID:
                appThemeAlertDialogId = R.style.AlertDialogStyle_Blue;
                switch (size) {
                    case MICRO_THEME_ID:
                        iconDimensionResId = R.dimen.icon_micro;
                        appThemeId = R.style.AppTheme_Blue_Micro;
                        break;
                    case SMALL_THEME_ID:
                        iconDimensionResId = R.dimen.icon_small;
                        appThemeId = R.style.AppTheme_Blue_Small;
                        break;
                    case HUGE_THEME_ID:
                        iconDimensionResId = R.dimen.icon_huge;
                        appThemeId = R.style.AppTheme_Blue_Huge;
                        break;
                    case LARGE_THEME_ID:
                        iconDimensionResId = R.dimen.icon_large;
                        appThemeId = R.style.AppTheme_Blue_Large;
                        break;
                    case MEDIUM_THEME_ID:
                        iconDimensionResId = R.dimen.icon_medium;
                        appThemeId = R.style.AppTheme_Blue_Medium;
                        break;
                }
                break;
            // Grey case: same five sizes mapped to the grey styles.
            case GREY_THEME_ID:
                appThemeAlertDialogId = R.style.AlertDialogStyle_Grey;
                switch (size) {
                    case MICRO_THEME_ID:
                        iconDimensionResId = R.dimen.icon_micro;
                        appThemeId = R.style.AppTheme_Grey_Micro;
                        break;
                    case SMALL_THEME_ID:
                        iconDimensionResId = R.dimen.icon_small;
                        appThemeId = R.style.AppTheme_Grey_Small;
                        break;
                    case HUGE_THEME_ID:
                        iconDimensionResId = R.dimen.icon_huge;
                        appThemeId = R.style.AppTheme_Grey_Huge;
                        break;
                    case LARGE_THEME_ID:
                        iconDimensionResId = R.dimen.icon_large;
                        appThemeId = R.style.AppTheme_Grey_Large;
                        break;
                    case MEDIUM_THEME_ID:
                        iconDimensionResId = R.dimen.icon_medium;
                        appThemeId = R.style.AppTheme_Grey_Medium;
                        break;
                }
                break;
            // Red case, the last colour; any other string falls out of the outer switch unchanged.
            case RED_THEME_ID:
                appThemeAlertDialogId = R.style.AlertDialogStyle_Red;
                switch (size) {
                    case MICRO_THEME_ID:
                        iconDimensionResId = R.dimen.icon_micro;
                        appThemeId = R.style.AppTheme_Red_Micro;
                        break;
                    case SMALL_THEME_ID:
                        iconDimensionResId = R.dimen.icon_small;
                        appThemeId = R.style.AppTheme_Red_Small;
                        break;
                    case HUGE_THEME_ID:
                        iconDimensionResId = R.dimen.icon_huge;
                        appThemeId = R.style.AppTheme_Red_Huge;
                        break;
                    case LARGE_THEME_ID:
                        iconDimensionResId = R.dimen.icon_large;
                        appThemeId = R.style.AppTheme_Red_Large;
                        break;
                    case MEDIUM_THEME_ID:
                        iconDimensionResId = R.dimen.icon_medium;
                        appThemeId = R.style.AppTheme_Red_Medium;
                        break;
                }
                break;
        }
    }

    public static int getAppThemeId() {
        // Reloads first, so a theme change saved in preferences is picked up at this call.
        reloadTheme();
        return appThemeId;
    }

    public static Context getAlertDialogContext(Activity activity) {
        // Wraps the activity so dialogs built from it use the dialog style chosen by the last
        // reload, not the activity's own theme.
        return new ContextThemeWrapper(activity, getAlertDialogThemeId());
    }

    /**
     * Does not reload; callers after a theme change see the new style only once reloadTheme or
     * getAppThemeId has run.
     */
    public static int getAlertDialogThemeId() {
        return appThemeAlertDialogId;
    }

    /**
     * One screen sets this after a theme change so others can check it with isThemeChanged and
     * reset it.
     */
    public static void setThemeChanged(boolean b) {
        THEME_WAS_CHANGED = b;
    }

    public static boolean isThemeChanged() {
        return THEME_WAS_CHANGED;
    }

    /**
     * Returns the volatile flag written by setSecureScreenSettingChanged, so a change made on
     * another thread is seen here.
     */
    public static boolean isSecureScreenSettingChanged() {
        return ALLOW_SCREENSHOTS_WAS_CHANGED;
    }

    /**
     * Callers reset this to false after acting on a change; nothing here clears it by itself.
     */
    public static void setSecureScreenSettingChanged(boolean b) {
        ALLOW_SCREENSHOTS_WAS_CHANGED = b;
    }
}
