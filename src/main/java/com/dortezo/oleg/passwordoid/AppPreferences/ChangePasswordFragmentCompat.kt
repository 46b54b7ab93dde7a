package com.dortezo.oleg.passwordoid.AppPreferences

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceDialogFragmentCompat
import com.dortezo.oleg.passwordoid.AppData.AppDatabase
import com.dortezo.oleg.passwordoid.AppUtils
import com.dortezo.oleg.passwordoid.R
import com.dortezo.oleg.passwordoid.ThisApp
import com.dortezo.oleg.passwordoid.databinding.ChangePasswordPreferenceBinding

/**
 * Asks for the old password and the new one twice, then re-keys the database to the new one.
 */
class ChangePasswordFragmentCompat : PreferenceDialogFragmentCompat() {
    private lateinit var bind: ChangePasswordPreferenceBinding

    /**
     * Nothing happens on close. The change is made only in changePassword, so Cancel changes
     * nothing.
     */
    override fun onDialogClosed(positiveResult: Boolean) {
    }

    companion object {
        fun newInstance(key: String?): ChangePasswordFragmentCompat {
            val fragment = ChangePasswordFragmentCompat()
            // ARG_KEY carries the preference key, which the base dialog fragment reads.
            val bundle = Bundle(1)
            bundle.putString(ARG_KEY, key)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onBindDialogView(view: View) {
        super.onBindDialogView(view)
        bind = ChangePasswordPreferenceBinding.bind(view)
        bind.typeOldPassword.passwordEditText.setHint(R.string.preferences_old_password)
        bind.typeNewPassword.passwordEditText.setHint(R.string.preferences_new_password)
        bind.retypeNewPassword.passwordEditText.setHint(R.string.preferences_retype_new_password)
        for (password in arrayOf(bind.typeOldPassword, bind.typeNewPassword, bind.retypeNewPassword))
            AppUtils.setShowHidePasswordListener(password.passwordCheckBox, password.passwordEditText)
    }

    /**
     * The OK button is taken over so that a refused entry leaves the dialog open.
     */
    override fun onStart() {
        super.onStart()
        (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { changePassword() }
    }

    private fun changePassword() {
        val activity = requireActivity() as AppCompatActivity
        val newPassword = bind.typeNewPassword.passwordEditText.text.toString()
        // Checked against the password held in memory, without opening the database.
        if (bind.typeOldPassword.passwordEditText.text.toString() != ThisApp.PASSWORD) {
            AppUtils.showSimpleDialog(activity, getString(R.string.preferences_old_password_incorrect), null)
        } else if (AppUtils.validatePassword(newPassword,
                bind.retypeNewPassword.passwordEditText.text.toString(), activity, null)) {
            // Re-keyed through the instance opened with the old password, before PASSWORD changes.
            // After the reset below, the next getInstance opens with the new password.
            AppDatabase.getInstance(activity, ThisApp.PASSWORD).writableDatabase.changePassword(newPassword)
            ThisApp.PASSWORD = newPassword
            // The open instance was keyed with the old password.
            AppDatabase.setInstanceNull()
            Toast.makeText(activity, R.string.preferences_password_changed, Toast.LENGTH_SHORT).show()
            // Dismissed only on success. A wrong old password or a refused new one leaves the
            // dialog open.
            dismiss()
        }
    }
}
