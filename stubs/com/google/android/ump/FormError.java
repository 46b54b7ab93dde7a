// Stand-in for the User Messaging Platform (an ad consent service): there is no consent form, so
// the form is dismissed at once.
package com.google.android.ump;

public class FormError {
    private final String message;

    public FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
