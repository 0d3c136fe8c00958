/*
 * Static helpers with no shared mutable state apart from VALUES, a public array holding 1 to 12
 * whose contents any caller can change. There are zero-rejecting int checks that throw
 * NullPointerException, string and StringBuilder concatenation in fixed argument orders, and a
 * RecyclerView description. Thin wrappers forward to Constants.checkValue and
 * ErrorReporter.report.
 */
package app.core;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

public abstract class CoreUtils {
    public static final int DEFAULT_STATE = 1;
    public static final int[] VALUES;

    static {
        VALUES = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    }

    /**
     * Returns a new array with the first v entries of VALUES, e.g. copyPrefix(3) gives {1, 2, 3};
     * a negative v fails at array creation and a v above 12 fails in System.arraycopy.
     */
    public static int[] copyPrefix(int v) {
        int[] arr_v = new int[v];
        System.arraycopy(CoreUtils.VALUES, 0, arr_v, 0, v);
        return arr_v;
    }

    /**
     * Throws NullPointerException for 0 and otherwise subtracts one, so 1 maps to 0 and 7 to 6;
     * TypedAny uses it to turn its 1-based selector into a switch case.
     */
    public static int decrementNonZero(int v) {
        if(v == 0) {
            throw null;
        }
        return v - 1;
    }

    /**
     * Zero is rejected with NullPointerException before the plain equality test.
     */
    public static boolean matches(int v, int v1) {
        if(v == 0) {
            throw null;
        }
        return v == v1;
    }

    /**
     * Returns 1, 2, 3 or 4 unchanged and throws NullPointerException for every other input,
     * including 0.
     */
    public static int toIndex(int v) {
        int v1 = 1;
        if(v != 1) {
            v1 = 2;
            if(v != 2) {
                v1 = 3;
                if(v != 3) {
                    if(v == 4) {
                        return 4;
                    }
                    throw null;
                }
            }
        }
        return v1;
    }

    /**
     * Adds v to the string hash and multiplies by v1 with wrapping int arithmetic, e.g. a hash of
     * 10 with v=2 and v1=3 gives 36; a null s throws.
     */
    public static int hashCombine(int v, int v1, String s) {
        return (s.hashCode() + v) * v1;
    }

    public static LinearLayout newLinearLayout(Context context, int orientation) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        return layout;
    }

    public static String concat2(String s, String s1) {
        return s + s1;
    }

    public static String concat3Builder(String s, String s1, String s2) {
        return new StringBuilder(s).append(s1).append(s2).toString();
    }

    public static String concatIntPrefix(int v, String s) {
        return v + s;
    }

    public static String concatIntSuffix(String s, int v) {
        return new StringBuilder(s).append(v).toString();
    }

    public static String concat3(String s, String s1, String s2) {
        return s + s1 + s2;
    }

    public static String concat4(String s, String s1, String s2, String s3) {
        return new StringBuilder(s).append(s1).append(s2).append(s3).toString();
    }

    public static String concat5(String s, String s1, String s2, String s3, String s4) {
        return new StringBuilder(s).append(s1).append(s2).append(s3).append(s4).toString();
    }

    public static String concatBuilder(String s, StringBuilder sb) {
        return new StringBuilder(s).append((Object) sb).toString();
    }

    /**
     * The order is s, v, s1, v1, so ("a", 1, 2, "b") gives "a12b".
     */
    public static String concatIntPair(String s, int v, int v1, String s1) {
        return new StringBuilder(s).append(v).append(s1).append(v1).toString();
    }

    /**
     * The long goes after s even though it is the first parameter.
     */
    public static String concatLongSuffix(long v, String s) {
        return new StringBuilder(s).append(v).toString();
    }

    /**
     * Appends s, v, s1, v1, s2 in that order and returns the builder so callers can keep
     * appending.
     */
    public static StringBuilder buildLabel(int v, String s, String s1, String s2, int v1) {
        return new StringBuilder(s).append(v).append(s1).append(v1).append(s2);
    }

    public static StringBuilder buildTwo(String s, String s1, String s2) {
        return new StringBuilder(s).append(s1).append(s2);
    }

    public static StringBuilder buildWithInt(String s, int v, String s1) {
        return new StringBuilder(s).append(v).append(s1);
    }

    public static StringBuilder buildWithLong(long v, String s, String s1) {
        return new StringBuilder(s).append(v).append(s1);
    }

    public static String appendViewState(RecyclerView recyclerView, StringBuilder sb) {
        // RecyclerView's exceptionLabel() text, built from its public getters.
        sb.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        // Returns the whole builder content, including anything it held before this call.
        return sb.toString();
    }

    public static String appendTwo(StringBuilder sb, String s, String s1) {
        sb.append(s);
        sb.append(s1);
        return sb.toString();
    }

    public static String appendThree(StringBuilder sb, String s, String s1, String s2) {
        sb.append(s);
        sb.append(s1);
        sb.append(s2);
        return sb.toString();
    }

    /**
     * Passes the five values to Constants.checkValue one at a time, in argument order.
     */
    public static void requireNonNegative(int v, int v1, int v2, int v3, int v4) {
        Constants.checkValue(v);
        Constants.checkValue(v1);
        Constants.checkValue(v2);
        Constants.checkValue(v3);
        Constants.checkValue(v4);
    }

    public static void putPair(int v, HashMap map, String s, int v1, String s1) {
        // The ints are autoboxed; if s equals s1, the second put replaces the first.
        map.put(s, v);
        map.put(s1, v1);
    }

    /**
     * Throws ClassCastException for any non-null argument and returns normally only for null.
     */
    public static void checkCast(Object value) {
        if(value != null) {
            throw new ClassCastException();
        }
    }

    public static void reportError(String s, int v, String s1) {
        // The message is s followed by v and goes as the second argument; s1 goes first.
        ErrorReporter.report(s1, new StringBuilder(s).append(v).toString());
    }

    public static void reportErrorPair(String s, String s1, String s2) {
        ErrorReporter.report(s2, new StringBuilder(s).append(s1).toString());
    }
}
