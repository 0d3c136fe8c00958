package app.core;

/**
 * A node of the HPACK Huffman decoding tree (OkHttp's Huffman.Node). An inner node has 256
 * children, indexed by the next 8 bits; a leaf (children null) gives symbol and uses only
 * terminalBitCount of those bits.
 */
public final class HuffmanNode {
    public final HuffmanNode[] children;
    public final int symbol;
    public final int terminalBitCount;

    public HuffmanNode() {
        this.children = new HuffmanNode[256];
        this.symbol = 0;
        this.terminalBitCount = 0;
    }

    public HuffmanNode(int symbol, int bits) {
        this.children = null;
        this.symbol = symbol;
        int b = bits & 0x07;
        this.terminalBitCount = b == 0 ? 8 : b;
    }
}
