/*
 * Flattens name/value header pairs into byte arrays, with names at even indices and each value
 * right after. Values whose name matches SPLIT_HEADER are re-encoded with Codecs.DEFAULT. If any
 * such value contains a comma, the array is rebuilt so that each comma-separated part becomes its
 * own pair.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public abstract class PairEncoder {

    static {
        Logger.getLogger(PairEncoder.class.getName());
    }

    public static byte[][] encodePairs(ArrayList headerBlock) {
        byte[][] byteHeaders;
        // Two slots per pair: 3 pairs give 6 entries.
        int total = headerBlock.size() * 2;
        byteHeaders = new byte[total][];

        int index = 0;
        for (Object item : headerBlock) {
            HeaderPair header = (HeaderPair) item;
            byteHeaders[index++] = header.name.toByteArray();
            byteHeaders[index++] = header.value.toByteArray();
        }

        // Values of names matching SPLIT_HEADER are run through the codec. A value that
        // contains a comma is split, and each part becomes its own name/value pair.
        for (int i = 0; i < total; i += 2) {
            byte[] a = byteHeaders[i];
            byte[] bytes = byteHeaders[i + 1];
            if (!HeaderNames.matches(a, HeaderNames.SPLIT_HEADER))
                continue;

            int k = 0;

            for (int m = 0; m < bytes.length; m++) {
                if ((bytes[m] == ',')) {
                    k = 1;
                    break;
                }
            }
            if (k == 0) {
                String allString = new String(bytes, Encodings.CHARSET);
                byte[] encoded = Codecs.DEFAULT.encode(allString);

                byteHeaders[i + 1] = encoded;
                continue;
            }

            // From the first matching value that has a comma onward, the array is rebuilt as a
            // list. Entries before i are copied as they stand, since they were already encoded by
            // the outer loop. Later matching values are split and encoded here, so the outer loop
            // then ends with break.
            List list = new ArrayList<>(total + 10);

            for (int n = 0; n < i; n++) {
                list.add(byteHeaders[n]);
            }

            for (int i2 = i; i2 < total; i2 += 2) {
                byte[] aa = byteHeaders[i2];
                byte[] bb = byteHeaders[i2 + 1];
                boolean b = HeaderNames.matches(aa, HeaderNames.SPLIT_HEADER);
                if (!b) {
                    list.add(aa);
                    list.add(bb);
                    continue;
                }

                int len = bb.length;
                // Keep track of the start of each token.
                // Scan the bytes from start to end + 1 looking for comma or EOL.
                int partStart = 0;
                byte[] encoded = new byte[0];
                for (int end = 0; end <= len; end++) {
                    // Testing end == len first avoids reading past the array and emits the last
                    // part. "a,b" gives "a" and "b"; "a," gives "a" and an empty part; a value
                    // without a comma gives one part.
                    if (end == len || bb[end] == ',') {
                        String bt = new String(bb, partStart, end - partStart, Encodings.CHARSET);
                        encoded = Codecs.DEFAULT.encode(bt);

                        list.add(aa);
                        list.add(encoded);

                        // Move the start to one past the end.
                        partStart = end + 1;
                    }
                }
            }

            int len = list.size();
            byte[][] arr = new byte[len][];

            byteHeaders = (byte[][]) list.toArray((Object[]) arr);
            break;
        }
        return byteHeaders;
    }


}
