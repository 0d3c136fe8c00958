package app.core;

import okhttp3.internal.http2.Huffman;
import okio.Buffer;
import okio.ByteString;

/**
 * The HPACK Huffman decoding tree. OkHttp keeps its code table private, so each symbol's code is
 * read back from OkHttp's own encoder: eight copies of a symbol encode to exactly as many bytes as
 * the code has bits, and the first bits of one encoded copy are the code.
 */
public final class HuffmanCodec {
    public static final HuffmanNode root = new HuffmanNode();

    static {
        for (int symbol = 0; symbol < 256; symbol++) {
            byte[] eight = new byte[8];
            java.util.Arrays.fill(eight, (byte) symbol);
            int bitCount = Huffman.INSTANCE.encodedLength(ByteString.of(eight));
            Buffer encoded = new Buffer();
            try {
                Huffman.INSTANCE.encode(ByteString.of((byte) symbol), encoded);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            long bits = 0;
            int byteCount = 0;
            for (byte b : encoded.readByteArray()) {
                bits = (bits << 8) | (b & 0xff);
                byteCount++;
            }
            addCode(symbol, (int) (bits >>> (byteCount * 8 - bitCount)), bitCount);
        }
    }

    private HuffmanCodec() {
    }

    private static void addCode(int symbol, int code, int codeBitCount) {
        HuffmanNode terminal = new HuffmanNode(symbol, codeBitCount);
        int accumulatorBitCount = codeBitCount;
        HuffmanNode node = root;
        while (accumulatorBitCount > 8) {
            accumulatorBitCount -= 8;
            int childIndex = (code >>> accumulatorBitCount) & 0xff;
            HuffmanNode child = node.children[childIndex];
            if (child == null) {
                child = new HuffmanNode();
                node.children[childIndex] = child;
            }
            node = child;
        }
        int shift = 8 - accumulatorBitCount;
        int start = (code << shift) & 0xff;
        java.util.Arrays.fill(node.children, start, start + (1 << shift), terminal);
    }
}
