/*
 * Trie node keyed by integers taken from a KeySequence, with children held in a SparseArray.
 * insert walks or creates one child per key from position i up to and including i2. It stores the
 * sequence as the value of the node reached by the last key. For example, inserting positions 0 to
 * 2 creates or reuses three nested nodes, and the sequence lands on the third.
 */
package app.core;

import android.util.SparseArray;

public final class TrieNode {
    public final SparseArray children;
    public KeySequence value;

    public TrieNode(int i) {
        this.children = new SparseArray(i);
    }

    public final void insert(KeySequence keySequence, int i, int i2) {
        TrieNode trieNode = null;
        int key = keySequence.keyAt(i);
        SparseArray sparseArray = this.children;
        if (sparseArray != null) {
            trieNode = (TrieNode) sparseArray.get(key);
        }
        if (trieNode == null) {
            // New children start with room for one grandchild, since most paths branch little.
            trieNode = new TrieNode(1);
            sparseArray.put(keySequence.keyAt(i), trieNode);
        }
        // Recursion depth is i2 - i + 1. When i2 equals i, the child gets the value and recursion
        // ends, overwriting any value already stored there.
        if (i2 > i) {
            trieNode.insert(keySequence, i + 1, i2);
        } else {
            trieNode.value = keySequence;
        }
    }
}
