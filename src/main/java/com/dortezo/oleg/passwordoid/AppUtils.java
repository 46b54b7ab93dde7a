/*
 * Static helpers shared across screens: they wire edit texts and checkboxes for password entry and
 * masking, show simple dialogs, apply screenshot protection and the auto-lock timer from the app's
 * shared preferences, cache and load images, load record attachments through the content provider,
 * copy text to the clipboard and show banner ads. Several methods read ThisApp.sharedPreferences,
 * so the application must set it up before any screen calls them. The masking helpers share one
 * PasswordTransformationMethod instance. The lock timer's finish step clears ThisApp.PASSWORD and
 * then closes the activity. The class keeps no mutable state of its own, so its methods can be
 * called in any order.
 */
package com.dortezo.oleg.passwordoid;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.PersistableBundle;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.core.os.ConfigurationCompat;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.dortezo.oleg.passwordoid.AppData.AppDatabase;
import com.dortezo.oleg.passwordoid.AppData.DataProvider;
import com.dortezo.oleg.passwordoid.AppPreferences.PreferencesActivity;
import com.dortezo.oleg.passwordoid.Attachments.Attachment;
import com.dortezo.oleg.passwordoid.Records.Record;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class AppUtils {
    /**
     * Letters and digits for generated passwords. The digit run is written three times, so 30 of
     * the 82 characters are digits, which raises their share whenever characters are drawn
     * uniformly from this string.
     */
    public static final String PASSWORD_CHARACTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ123456789012345678901234567890";
    private static final String TAG = AppUtils.class.getSimpleName();
    /**
     * Special characters for generated passwords. The 19-character run is written twice, and the
     * dot appears twice in each run, so the dot makes up 4 of the 38 characters.
     */
    public static final String PASSWORD_SPECIAL_CHARACTERS = "@%+!#$?:.(){}[]~-_.@%+!#$?:.(){}[]~-_.";
    /**
     * One instance is reused to mask every text view that passes through showHidePassword.
     */
    private static final PasswordTransformationMethod passwordTransformationMethod = new PasswordTransformationMethod();


    /**
     * Calls the listener when the IME reports its Done action or a key event with the Enter key
     * code arrives. It then returns true so the editor treats the action as handled; any other
     * action returns false and keeps the default behaviour.
     */
    public static void setDoneButtonListener(EditText editText, final ClickListener listener) {
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                    || (actionId == EditorInfo.IME_ACTION_DONE)) {
                listener.clicked();
                return true;
            }
            return false;
        });
    }

    /**
     * Converts the screen width from pixels to dp and divides by the card width in dp, truncating
     * toward zero. For example, 1080 px at density 3 is 360 dp, and with 160 dp cards that gives 2
     * columns; a screen narrower than one card yields 0.
     */
    public static int calculateNoOfColumns(Context context, int gridCardWidth) {
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        final float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
        return (int) (dpWidth / gridCardWidth);
    }

    /**
     * Gson is given the raw ArrayList class, so element types come from Gson's default JSON
     * mapping rather than from the declared generic type: nested arrays become ArrayLists and
     * strings stay Strings.
     */
    public static ArrayList<ArrayList<String>> convertJsonToList(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, ArrayList.class);
    }

    // Make edittext displays and hides its content
    public static void setShowHidePasswordListener(CheckBox checkBox, EditText editText) {
        // set compound button listener for current checkbox

        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {

            // Only changes made by the user's touch get through; setChecked calls from code also
            // fire this listener and are ignored here.
            if (!buttonView.isPressed()) {
                return;
            }

            showHidePassword(editText, isChecked);
        });

    }

    /**
     * Restores the row's saved visibility first. Then, on each user toggle, it stores the new
     * state in the item, re-masks the text and checks the whole list. The callback fires only when
     * all items now share one visibility: with three items of which two are shown, showing the
     * third calls callback.clicked(true), while hiding one of three shown items calls nothing.
     */
    public static void setShowHidePasswordListener(CheckBox checkBox, TextView textView, final RecordItem recordItem, final ArrayList<RecordItem> recordItems, BooleanCallback callback) {
        showHidePassword(textView, recordItem.isShown());
        // This runs before the new listener is attached, and an earlier listener set by these
        // helpers ignores it through its isPressed guard.
        checkBox.setChecked(recordItem.isShown());
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {

            if (!buttonView.isPressed()) {
                return;
            }
            recordItem.setShown(isChecked);
            showHidePassword(textView, recordItem.isShown());
            // An empty list or a null callback skips the consistency check.
            if (recordItems.size() > 0 && callback != null) {
                boolean firstShown = recordItems.get(0).isShown();
                boolean allItemsMatch = true;
                for (RecordItem item : recordItems) {
                    if (!(item.isShown() == firstShown)) {
                        allItemsMatch = false;
                        break;
                    }
                }
                // Notify only when every item has the same visibility
                if (allItemsMatch) {
                    callback.clicked(firstShown);
                }
            }
        });
    }

    /**
     * A null transformation shows the raw text; the shared masking method replaces each character
     * with a dot.
     */
    private static void showHidePassword(TextView textView, Boolean show) {
        if (show) {
            textView.setTransformationMethod(null);
        } else {
            textView.setTransformationMethod(passwordTransformationMethod);
        }
    }

    /**
     * Checks run in a fixed order (empty fields, then spaces, then mismatch), and only the first
     * failure is shown. For example, "a b" and "xyz" report the spaces message, not the mismatch.
     * True means both strings are equal, non-empty and free of spaces; the listener runs when the
     * error dialog closes.
     */
    public static boolean validatePassword(String firstPassword, String confirmedPassword, AppCompatActivity context, final ClickListener listener) {

        if (firstPassword.equals("") || confirmedPassword.equals("")) {
            showSimpleDialog(context, context.getResources().getString(R.string.fill_out_all_fields), listener);
            return false;
        }

        if (firstPassword.contains(" ") || confirmedPassword.contains(" ")) {
            showSimpleDialog(context, context.getResources().getString(R.string.preferences_passwords_white_spaces), listener);
            return false;
        }

        if (!firstPassword.equals(confirmedPassword)) {
            showSimpleDialog(context, context.getResources().getString(R.string.passwords_not_match), listener);
            return false;
        }
        return true;
    }

    /**
     * The listener is attached to dismissal, not to the OK button, so it runs however the dialog
     * closes, including back press, an outside touch or OK itself. The shown dialog is returned so
     * the caller can dismiss it.
     */
    public static Dialog showSimpleDialog(Activity activity, String message, final ClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ThisApp.getAlertDialogContext(activity));
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            dialog.dismiss();
        });

        builder.setOnDismissListener(dialog -> {
            if (listener != null) {
                listener.clicked();
            }

        });

        return builder.show();
    }

    // Returns today's date formatted as dd-MMM-yy
    public static String getTodayDate() {
        // The pattern has no explicit locale, so the month abbreviation follows the device's
        // default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yy");
        return simpleDateFormat.format(new Date());
    }

    /**
     * The integer instance groups digits by locale; raising the fraction limit lets decimals
     * through, and HALF_UP rounds the last kept digit. For example, 1234.5 with 0 fraction digits
     * gives "1,235" in an English locale.
     */
    public static String getLocalizedDigit(double digit, int maxFracionDigits) {
        NumberFormat numberFormat = NumberFormat.getIntegerInstance();
        numberFormat.setMaximumFractionDigits(maxFracionDigits);
        numberFormat.setRoundingMode(RoundingMode.HALF_UP);
        return numberFormat.format(digit);
    }

    public static void setHistoryImage(Context context, EditText editText) {

        // Places the history drawable at the end of the field and clears the other three compound
        // drawables.
        editText.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                AppCompatResources.getDrawable(context, R.drawable.app_history),
                null
        );
    }

    public static boolean isNetworkAvailable(Activity context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns true only when an active network exists and reports connected; no active network
        // returns false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    // Allow a screenshot to be taken or viewing the screen on a device
    // On by default
    public static void makeScreenSecure(final Activity context) {
        // Sets FLAG_SECURE only when the preference is off or missing; FLAG_SECURE blocks
        // screenshots and display on non-secure screens. This method never clears the flag, so a
        // window secured here stays secured even after the preference is turned on.
        boolean allowScreenshots = ThisApp.sharedPreferences.getBoolean(PreferencesActivity.ALLOW_SCREENSHOTS_PREFERENCE, false);
        if (!allowScreenshots)
            context.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Unlike makeScreenSecure, this applies the preference both ways: the flag is set when
     * screenshots are not allowed and cleared when they are, so calling it again reflects a
     * changed preference.
     */
    public static void secureScreen(Activity activity) {

        boolean shouldAllowScreenshots = ThisApp.sharedPreferences.getBoolean(PreferencesActivity.ALLOW_SCREENSHOTS_PREFERENCE, false);
        if (!shouldAllowScreenshots)
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        else
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Caches the bytes in a file named bitmapName under the cache directory and loads that file
     * with Picasso. If the write fails, the image is decoded straight from memory instead.
     */
    public static void setBitmap(Context context, String bitmapName, ImageView imageView, byte[] bitmap) {

        // A null array leaves the image view unchanged.
        if (bitmap == null)
            return;

        // The cache file is keyed only by bitmapName. An existing file with that name is loaded as
        // is, without comparing it to the bytes passed in, so callers need a name that changes
        // whenever the image does.
        File path = new File(context.getCacheDir(), "");
        File file = new File(path + "/" + bitmapName);
        if (!file.exists()) {
            // This fallback decodes synchronously on the calling thread and sets the bitmap
            // without going through Picasso.
            if (!cacheBitmap(context, bitmap, bitmapName)) {
                imageView.setImageBitmap(BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length));
                return;
            }
        }
        // Picasso reads and decodes the cached file off the main thread and then sets it on the
        // view.
        Picasso.get().load(file).into(imageView);
    }

    /**
     * Writes the bytes to cacheDir/bitmapName through this app's FileProvider content URI. It
     * returns true on success and false when opening or writing fails. The authority string must
     * match the provider declared for the app, or getUriForFile throws IllegalArgumentException,
     * which is not caught here.
     */
    public static boolean cacheBitmap(Context context, byte[] bitmap, String bitmapName) {
        File path = new File(context.getCacheDir(), "");
        File file = new File(path + "/" + bitmapName);
        Uri uri = FileProvider.getUriForFile(context, "com.dortezo.oleg.passwordoid.fileprovider", file);
        OutputStream outputStream = null;
        try {
            outputStream = context.getContentResolver().openOutputStream(uri);
            outputStream.write(bitmap);
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            return false;
        } catch (NullPointerException e) {
            return false;
        } finally {
            // The stream is closed on every path; a failure to close is only logged and does not
            // change the returned value.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        return true;
    }

    //Adds leading zeros to day of year
    public static String addLeadingZerosToDayOfYear(int dayOfYear) {
        // Pads the value to three digits: 7 gives "007" and 45 gives "045", while 123 and 366 pass
        // through. A one-digit value is caught by the second check because the first leaves its
        // length at 1.
        String day = Integer.toString(dayOfYear);
        if (day.length() != 3) {
            if (day.length() == 2) {
                day = "0" + day;
            }
            if (day.length() == 1) {
                day = "00" + day;
            }
        }

        return day;
    }

    public static String getDayOfYear(Calendar calendar) {
        // Appends the padded day of year to the year, so day 32 gives the year followed by "032".
        // For four-digit years, such strings sort in date order.
        String day = addLeadingZerosToDayOfYear(calendar.get(Calendar.DAY_OF_YEAR));
        return Integer.toString(calendar.get(Calendar.YEAR)) + day;
    }

    public static CountDownTimer getTimer(final Activity activity) {
        // The preference holds a minute count as a string, or "app_lock_never"; when it is
        // missing, the default "0" yields a zero-length timer.
        String timerPicker = ThisApp.sharedPreferences.getString(PreferencesActivity.LOCK_APP_PREFERENCE, "0");
        // Null means no auto-lock, so callers must check for null before starting the timer.
        if (timerPicker.equals("app_lock_never"))
            return null;
        else {
            // Any other non-numeric value makes parseInt throw NumberFormatException. For example,
            // "5" becomes 300000 ms.
            long number = Integer.parseInt(timerPicker);
            long millis = TimeUnit.MINUTES.toMillis(number);
            // The timer is returned unstarted, so the caller must call start(). Ticks every 2000
            // ms only write a debug log.
            return new CountDownTimer(millis, 2000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    Log.d(TAG, "onTick: ");

                }

                @Override
                public void onFinish() {
                    // The stored password is cleared first; then finish() and finishAffinity()
                    // close this activity and the activities below it in the task that share its
                    // affinity.
                    ThisApp.PASSWORD = null;
                    // With a null activity, only the password is cleared.
                    if (activity != null) {
                        activity.finish();
                        activity.finishAffinity();
                    }
                }
            };

        }
    }

    /**
     * content: URIs ask their owning provider. Any other scheme falls back to the extension in the
     * URI string, e.g. "photo.JPG" is lowercased to "jpg" and maps to "image/jpeg". Either path
     * can return null when the type is unknown.
     */
    public static String getMimeType(Uri uri, Activity activity) {
        String mimeType;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            ContentResolver cr = activity.getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    fileExtension.toLowerCase());
        }
        return mimeType;
    }

    /**
     * Replaces the record's attachment list with rows from the files provider whose RecordId
     * equals the record's id, reading the id, file name and the whole file blob for each row. A
     * null cursor leaves the list empty.
     */
    public static void obtainAttachments(Activity activity, Record currentRecordItem) {

        if (currentRecordItem.getAttachments().size() > 0) {
            currentRecordItem.getAttachments().clear();
        }

        Cursor cursor = activity.getContentResolver().query(DataProvider.FILES_URI,
                AppDatabase.FILES_PROJECTION, "RecordId" + " = "
                        + currentRecordItem.getId(), null, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {

                Attachment attachment = new Attachment();

                // getColumnIndexOrThrow throws IllegalArgumentException if the projection lacks
                // the named column.
                attachment.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                String attachmentName = cursor.getString(cursor.getColumnIndexOrThrow("FileName"));
                attachment.setAttachmentName(attachmentName);
                attachment.setAttachment(cursor.getBlob(cursor.getColumnIndexOrThrow("File")));
                // A fresh view id is generated for every attachment on each load, so ids differ
                // between reloads of the same record.
                attachment.setViewId(View.generateViewId());

                currentRecordItem.getAttachments().add(attachment);
            }
            cursor.close();
        }
    }

    public static int getValueFromAttribute(Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Converts the icon dimension from pixels to dp and adds 16. For example, 96 px at density
        // 3 is 32 dp, giving 48.
        return 16 + (int) (context.getResources().getDimension(ThisApp.iconDimensionResId) / scale);

    }

    /**
     * Writes the attachment's in-memory bytes to the chosen URI. An I/O failure is shown to the
     * user as a long toast with the exception message, and the stream is closed in every case.
     */
    public static void copyFileInternally(Activity activity, Uri uri, Attachment attachment) {
        OutputStream outputStream = null;
        byte[] file = attachment.getAttachment();
        try {
            outputStream =
                    activity.getContentResolver().openOutputStream(uri);
            outputStream.write(file);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

    }

    public static void copyTextToClipboard(String label, String string) {
        ClipboardManager clipboard = (ClipboardManager) ThisApp.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(label, string);
        PersistableBundle persistableBundle = new PersistableBundle();
        // Both branches put the same sensitive flag in the clip description extras, so the clip is
        // marked on API 24 and above, and systems that honour the flag hide its preview.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            persistableBundle.putBoolean(ClipDescription.EXTRA_IS_SENSITIVE, true);
            clip.getDescription().setExtras(persistableBundle);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            persistableBundle.putBoolean(ClipDescription.EXTRA_IS_SENSITIVE, true);
            clip.getDescription().setExtras(persistableBundle);
        }
        // On API 33 the system shows its own copy confirmation, and the toast is skipped there;
        // every other version, including later ones, still shows it.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.TIRAMISU) {
            Toast.makeText(ThisApp.getContext(), R.string.field_copied_to_clipboard, Toast.LENGTH_SHORT).show();
        }
        clipboard.setPrimaryClip(clip);

    }

    public static String getDateByMillis(long millis) {
        // DateFormat.YEAR_FIELD equals 1, the value of DateFormat.LONG, so this requests the long
        // date style for the first configured locale. The calendar interprets the millis in the
        // default time zone.
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.YEAR_FIELD, ConfigurationCompat.getLocales(ThisApp.getContext().getResources().getConfiguration()).get(0));
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.setTimeInMillis(millis);

        return dateFormat.format(calendar.getTime());
    }

    /**
     * Builds an ORDER BY clause from two preferences: the mode picks the columns, and the
     * direction text is appended after them. For example, mode "alphabetically" with direction
     * "DESC" gives "RecordSearchName DESC"; an empty direction leaves only a trailing space.
     */
    public static String getSortOrder() {
        String sortOrder = null;
        String direction = ThisApp.sharedPreferences.getString("sort_direction", "");
        String mode = ThisApp.sharedPreferences.getString("sort_list", "by_date_modified");
        switch (mode) {
            case "by_date_modified":
                // Ties on the modified date fall back to the creation date and then to the row id.
                sortOrder = "RecordLastModifiedDate" + direction + ", RecordCreationDate, Records._id";
                break;
            case "alphabetically":
                sortOrder = "RecordSearchName";
                break;
            case "manually":
                sortOrder = "RecordOrder";
                break;
            case "by_most_viewed":
                sortOrder = "RecordViews";
                break;
        }
        return sortOrder + " " + direction;
    }

    /**
     * Works on an AdView already in the layout. The view and the shadow divider are shown and a
     * request is sent only when the purchase flag is false and a network is connected; otherwise
     * their visibility is left untouched.
     */
    public static void showAd(AdView adView, Activity activity, View shadowDivider) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        boolean premium = prefs.getBoolean("Upgrade_To_Plus_Purchased", false);
        if (!premium && AppUtils.isNetworkAvailable(activity)) {
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            shadowDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the AdView in code so its adaptive size can be computed from the current screen
     * width; the unit id and size are both set before loadAd, which the ads SDK requires.
     */
    public static void showBanner(FrameLayout adViewContainer, Activity activity, View listDivider) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        boolean premium = prefs.getBoolean("Upgrade_To_Plus_Purchased", false);
        if (!premium && AppUtils.isNetworkAvailable(activity)) {
            if (listDivider != null) {
                listDivider.setVisibility(View.VISIBLE);
            }

            adViewContainer.setVisibility(View.VISIBLE);
            // Create a new ad view.
            AdView adView = new AdView(activity);
            adView.setAdUnitId(activity.getString(R.string.adaptive_banner_ad_unit_id));
            adViewContainer.addView(adView);

            // Calculate the adaptive ad size from the screen width.
            AdSize adSize = getAdSize(activity);

            // Set the adaptive ad size to the ad view.
            adView.setAdSize(adSize);

            // Start loading the ad in the background.
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

        } else {
            // When no ad is shown, the container and the divider are hidden and their margins
            // zeroed so no empty gap remains. The casts require both views to sit directly inside
            // a ConstraintLayout.
            adViewContainer.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) adViewContainer.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            adViewContainer.setLayoutParams(params);

            if (listDivider != null) {
                listDivider.setVisibility(View.GONE);
                ConstraintLayout.LayoutParams dividerParams = (ConstraintLayout.LayoutParams) listDivider.getLayoutParams();
                dividerParams.setMargins(0, 0, 0, 0);
                listDivider.setLayoutParams(dividerParams);
            }

        }
    }

    private static AdSize getAdSize(Activity activity) {
        // Determine the screen width to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Width in dp: 1080 px at density 2.625 gives 411 dp (truncated from 411.4). The SDK turns
        // that width into an anchored adaptive banner size for the current orientation.
        int adWidth = (int) (widthPixels / density);

        // Anchored adaptive banner size for the current orientation and the given width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    // Focuses the edit text and shows the soft keyboard after a short delay.
    public static void gainFocusOnEditText(EditText editText, Context context) {
        editText.requestFocus();
        // Focus is requested at once, and the keyboard request runs 300 ms later on the view's
        // message queue; SHOW_IMPLICIT marks it as a request that did not come directly from the
        // user.
        editText.postDelayed(() -> {
            InputMethodManager keyboard = (InputMethodManager)
                    context.getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }, 300);
    }

    /**
     * 1 for true, 0 for false
     */

    public static int booleanToInt(boolean value) {
        return value ? 1 : 0;
    }

    public static boolean intToBoolean(int value) {
        // Only exactly 1 maps to true; 0, 2 and -1 all give false.
        return value == 1;
    }
}
