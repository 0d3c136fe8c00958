package app.core

import android.widget.EditText

/** The field's text without leading and trailing blanks. */
fun EditText.textValue(): String = text.toString().trim()
