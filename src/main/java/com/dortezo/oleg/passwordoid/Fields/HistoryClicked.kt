/*
 * A callback that takes a Field and its EditText and returns a Boolean.
 */
package com.dortezo.oleg.passwordoid.Fields

import android.widget.EditText

interface HistoryClicked {
    fun historyClicked(field: Field, editText: EditText) : Boolean
}
