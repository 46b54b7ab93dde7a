package com.dortezo.oleg.passwordoid.AppPreferences

import android.content.Context
import android.util.AttributeSet
import androidx.preference.DialogPreference

/**
 * Opens ChangePasswordFragmentCompat; its dialog layout comes from the preference's style.
 */
class ChangePasswordPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : DialogPreference(context, attrs)
