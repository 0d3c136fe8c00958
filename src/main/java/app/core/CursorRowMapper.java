/*
 * Copies one cursor row into index 0 of three caller-supplied arrays, then passes the relation,
 * cache and cursor to the helper's E. The arrays act as out-parameters. After each call the caller
 * can read the id, key and value of the latest row from slot 0.
 */
package app.core;

import android.database.Cursor;

import java.util.HashMap;

import app.core.Zj;
import app.core.jW;
import app.core.la;

public final class CursorRowMapper implements Zj {
    public final jW helper;
    public final int[] columnIndices;
    public final String[] keys;
    public final String[] values;
    public final la relation;
    public final HashMap cache;

    public CursorRowMapper(jW helper, int[] columnIndices, String[] keys, String[] values, la relation, HashMap cache) {
        this.helper = helper;
        this.columnIndices = columnIndices;
        this.keys = keys;
        this.values = values;
        this.relation = relation;
        this.cache = cache;
    }

    @Override
    public final void a(Object o) {
        Cursor cursor = (Cursor) o;
        jW helper = this.helper;
        // Calling getClass on a null helper throws NullPointerException before any column is read.
        helper.getClass();
        // Column 0 is skipped. Columns 1, 2 and 3 are read as int, string and string, so the
        // cursor must be positioned on a row that has at least four columns.
        int id = cursor.getInt(1);
        columnIndices[0] = id;
        String keyName = cursor.getString(2);
        keys[0] = keyName;
        String valueName = cursor.getString(3);
        values[0] = valueName;
        helper.E(relation, cache, cursor);
    }
}
