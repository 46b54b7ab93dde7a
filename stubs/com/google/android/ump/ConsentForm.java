// Stand-in for the User Messaging Platform (an ad consent service): there is no consent form, so
// the form is dismissed at once.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
