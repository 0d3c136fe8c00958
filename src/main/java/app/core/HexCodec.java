package app.core;

/**
 * Lookup tables built once when the class loads. Only the lowercase pair table and the long digit
 * table are published.
 */
public abstract class HexCodec {
    // Each entry packs the two lowercase hex chars of a byte as (high << 8) | low
    public static final int[] lowerHexPairs;
    // Maps an ASCII char to its hex digit value, or -1 if it is not a hex digit
    public static final long[] hexDigitValues;

    static {
        int[] lowerPairs = new int[256];
        for (int i2 = 0; i2 < 256; i2++) {
            // Example: byte 0xA5 gives 'a' (0x61) and '5' (0x35), so the entry is (0x61 << 8) |
            // 0x35 = 0x6135.
            lowerPairs[i2] = ("0123456789abcdef".charAt(i2 >> 4) << 8) | "0123456789abcdef".charAt(i2 & 15);
        }
        lowerHexPairs = lowerPairs;
        int[] upperPairs = new int[256];
        for (int i3 = 0; i3 < 256; i3++) {
            upperPairs[i3] = ("0123456789ABCDEF".charAt(i3 >> 4) << 8) | "0123456789ABCDEF".charAt(i3 & 15);
        }
        int[] digitValues = new int[256];
        for (int i4 = 0; i4 < 256; i4++) {
            digitValues[i4] = -1;
        }
        int i5 = 0;
        for (int i6 = 0; i6 < 16; i6++) {
            digitValues["0123456789abcdef".charAt(i6)] = i5;
            i5++;
        }
        int i7 = 0;
        for (int i8 = 0; i8 < 16; i8++) {
            digitValues["0123456789ABCDEF".charAt(i8)] = i7;
            i7++;
        }
        long[] longDigitValues = new long[256];
        for (int i9 = 0; i9 < 256; i9++) {
            // -1 marks every char that is not a hex digit, including all codes from 128 to 255.
            longDigitValues[i9] = -1;
        }
        int i10 = 0;
        for (int i11 = 0; i11 < 16; i11++) {
            longDigitValues["0123456789abcdef".charAt(i11)] = i10;
            i10++;
        }
        int i12 = 0;
        for (int i13 = 0; i13 < 16; i13++) {
            // Uppercase is filled in after lowercase, so 'A' and 'a' both map to 10.
            longDigitValues["0123456789ABCDEF".charAt(i13)] = i12;
            i12++;
        }
        hexDigitValues = longDigitValues;
    }
}
