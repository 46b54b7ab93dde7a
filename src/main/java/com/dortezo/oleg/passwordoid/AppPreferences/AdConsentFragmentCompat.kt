/*
 * A preference dialog that shows the ad consent text and turns its negative button into one that
 * opens the User Messaging Platform privacy options form. newInstance stores the preference key in
 * the arguments bundle under ARG_KEY, and onBindDialogView fills the text. onStart runs once the
 * dialog exists, then relabels and rewires the button. Closing the dialog saves nothing.
 */
package com.dortezo.oleg.passwordoid.AppPreferences

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceDialogFragmentCompat
import com.google.android.ump.UserMessagingPlatform
import com.dortezo.oleg.passwordoid.R

class AdConsentFragmentCompat : PreferenceDialogFragmentCompat() { // кнопка "Consent status" в диалоговом окне консента
    override fun onDialogClosed(positiveResult: Boolean) {
    }

    companion object {
        private const val TAG = "AdConsentFragment"

        fun newInstance(key: String?): AdConsentFragmentCompat {
            val fragment = AdConsentFragmentCompat()
            val bundle = Bundle(1)
            bundle.putString(ARG_KEY, key)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onBindDialogView(view: View) {
        val textView = view.findViewById<TextView>(R.id.textView)
        textView.text = activity?.getText(R.string.preferences_ad_consent)
        super.onBindDialogView(view)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog as AlertDialog
        dialog.setTitle(null)
        val consentButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        consentButton.text = activity?.getText(R.string.preferences_change_consent)
        // Replacing the listener stops this button from simply closing the dialog; the dialog
        // stays open until the form callback dismisses it, whatever formError holds.
        consentButton.setOnClickListener {
            val activity = activity
            if (activity != null) {
                UserMessagingPlatform.showPrivacyOptionsForm(
                    activity
                ) { formError ->
                    dialog.dismiss()
                }
            }
        }
    }
}
