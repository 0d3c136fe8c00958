package app.core

import androidx.sqlite.SQLiteConnection

/** A pooled connection that hands out the driver connection it wraps. */
interface BundledRawConnectionAccessor {
    fun connection(): SQLiteConnection
}
