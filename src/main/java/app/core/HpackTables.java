/*
 * Copies OkHttp's HPACK static table into HeaderEntry objects once, when the class is initialized.
 */
package app.core;

import okhttp3.internal.http2.Hpack;
import okhttp3.internal.http2.Header;

/**
 * The HPACK static header table, taken from OkHttp's Hpack.
 */
public final class HpackTables {
    public static final HeaderEntry[] staticTable;

    static {
        Header[] headers = Hpack.INSTANCE.getSTATIC_HEADER_TABLE();
        staticTable = new HeaderEntry[headers.length];
        // The index order is kept, so entry i here matches entry i of OkHttp's table.
        for (int i = 0; i < headers.length; i++) {
            staticTable[i] = new HeaderEntry(new ByteBlock(headers[i].name.toByteArray()), new ByteBlock(headers[i].value.toByteArray()));
        }
    }

    private HpackTables() {
    }
}
