/*
 * Holds a permutation, its inverse and a Random, and builds larger permutations by random
 * insertion. The constructor fills inverse so that inverse[permutation[k]] == k. For that to work
 * the array must hold each of 0..length-1 exactly once: a value out of range throws, and a
 * duplicate leaves inverse incomplete.
 */
package app.core;

import java.util.Arrays;
import java.util.Random;

public final class RandomPermutation {
    public final int[] permutation;
    public final Random random;
    public final int[] inverse;

    public RandomPermutation() {
        this(new Random());
    }

    // Returns a copy with n new indices (0..n-1, shuffled) inserted at random positions; existing indices shift up by n.
    public final RandomPermutation withInsertions(int n) {
        int i;
        int[] insertPos = new int[n];
        int[] insertVal = new int[n];

        // Picks n insertion slots in 0..length, repeats allowed. It also shuffles 0..n-1
        // inside-out: each new value i2 lands at a random index j, and the value that was there
        // moves to i2.
        for (int i2 = 0; i2 < n; i2++) {
            insertPos[i2] = this.random.nextInt(this.permutation.length + 1);
            int j = this.random.nextInt(i2 + 1);
            insertVal[i2] = insertVal[j];
            insertVal[j] = i2;
        }
        // Sorting the slots lets a single merge pass place them. Equal slots put several new
        // values in a row before the same old entry.
        Arrays.sort(insertPos);
        int[] newPermutation = new int[this.permutation.length + n];
        int p = 0;
        int q = 0;

        for (int i3 = 0; i3 < newPermutation.length; i3++) {
            // Example: old [1,0] with n = 1, slot 1 and value 0 gives [1+1, 0, 0+1] = [2, 0, 1].
            if (p < n && q == insertPos[p]) {
                newPermutation[i3] = insertVal[p];
                p++;
            } else {
                int i4 = q + 1;
                newPermutation[i3] = this.permutation[q];
                if (newPermutation[i3] >= 0) {
                    i = n + newPermutation[i3];
                } else {
                    i = newPermutation[i3];
                }
                newPermutation[i3] = i;
                q = i4;
            }
        }
        // The copy gets a fresh Random seeded from this one, so its draws are reproducible
        // whenever the parent's Random was seeded.
        return new RandomPermutation(newPermutation, new Random(this.random.nextLong()));
    }

    public RandomPermutation(int[] iArr, Random random) {
        this.permutation = iArr;
        this.random = random;
        this.inverse = new int[iArr.length];
        for (int i = 0; i < this.permutation.length; i++) {
            this.inverse[this.permutation[i]] = i;
        }
    }

    /**
     * Starts from the empty permutation, so every later entry comes from withInsertions.
     */
    public RandomPermutation(Random random) {
        this(new int[0], random);
    }
}
