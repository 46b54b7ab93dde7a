// Stand-in for the User Messaging Platform (an ad consent service): there is no consent form, so
// the form is dismissed at once.
package com.google.android.ump;

import android.app.Activity;

public class UserMessagingPlatform {
    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(new FormError("No consent form in the stand-in"));
    }
}
