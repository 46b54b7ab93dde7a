/*
 * A DialogPreference with the default dialog preference style, used for the ad consent entry; a
 * null context fails at the not-null assertion in the constructor.
 */
package com.dortezo.oleg.passwordoid.AppPreferences

import android.content.Context
import android.util.AttributeSet
import androidx.preference.DialogPreference

class AdConsentPreference @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.preference.R.attr.dialogPreferenceStyle,
    defStyleRes: Int = defStyleAttr
) : DialogPreference(context!!, attrs, defStyleAttr, defStyleRes) // кнопка "Consent status" в диалоговом окне консента
