/*
 * Builds a 128-entry lookup table from ASCII codes to digit values: '0'–'9' map to 0–9, and
 * letters in either case map to 10–35. Every other entry is -1.
 */
package app.core;

import java.util.Arrays;

public abstract class HexUtil {

    public static final byte[] hexDecodeTable;

    static {
        byte[] table = new byte[128];

        Arrays.fill(table, (byte) -1);
        for (int i = 0; i < 10; i++)
            table[i + 48] = (byte) i;

        for (int i = 0; i < 26; i++) {
            byte value = (byte) (i + 10);
            table[i + 65] = value;
            table[i + 97] = value;
        }
        hexDecodeTable = table;
    }
}
