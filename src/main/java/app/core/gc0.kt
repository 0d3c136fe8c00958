package app.core

import androidx.sqlite.SQLiteStatement

/**
 * A prepared statement as the copied Room column helpers read it: i() is the column count and
 * P(index) a column's name, both handed on to androidx.sqlite's statement a.
 */
class gc0(@JvmField val a: SQLiteStatement) {
    fun i(): Int = a.getColumnCount()

    fun P(index: Int): String = a.getColumnName(index)
}
