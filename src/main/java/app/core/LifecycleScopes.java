/*
 * Wraps androidx lifecycleScope and MutableStateFlow as static calls, and gathers argument, state
 * and index checks that throw the matching exception type when a condition fails. The five scope
 * methods are aliases that give the same scope for an owner. Checks that take a value return it,
 * so they can be used inline.
 */
package app.core;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * androidx lifecycleScope under the names the code calls, and the Preconditions-style checks that
 * share this name.
 */
public final class LifecycleScopes {
    private LifecycleScopes() {
    }

    /** The owner's lifecycleScope. */
    public static LifecycleCoroutineScope getLifecycleScope(LifecycleOwner owner) {
        // The scope is tied to the owner's lifecycle and cancels its coroutines when the owner is
        // destroyed; the parameter is androidx's LifecycleOwner, because the explicit import wins
        // over the package's own class of that name.
        return LifecycleOwnerKt.getLifecycleScope(owner);
    }

    public static LifecycleCoroutineScope scopeOf(LifecycleOwner owner) {
        return LifecycleOwnerKt.getLifecycleScope(owner);
    }

    public static LifecycleCoroutineScope lifecycleScope(LifecycleOwner owner) {
        return LifecycleOwnerKt.getLifecycleScope(owner);
    }

    public static LifecycleCoroutineScope lifecycleScopeOf(LifecycleOwner owner) {
        return LifecycleOwnerKt.getLifecycleScope(owner);
    }

    public static LifecycleCoroutineScope of(LifecycleOwner owner) {
        return LifecycleOwnerKt.getLifecycleScope(owner);
    }

    /** MutableStateFlow(initial) */
    public static <T> MutableStateFlow<T> create(T initial) {
        // Each call makes a new flow; callers share state only by sharing the returned instance.
        return StateFlowKt.MutableStateFlow(initial);
    }

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            // The message goes through String.valueOf, so a null message gives an exception whose
            // message reads "null".
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    /**
     * The message comes first here, before the condition, unlike the usual Guava order.
     */
    public static void checkState(String errorMessage, boolean expression) {
        if (!expression) {
            throw new IllegalStateException(errorMessage);
        }
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(String errorMessage, boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    /** Kotlin's require(): fails with "Failed requirement." */
    public static void require(boolean value) {
        if (!value) {
            throw new IllegalArgumentException("Failed requirement.");
        }
    }

    /**
     * Guava's checkPositionIndex, the check its only caller (ImmutableList.listIterator) makes: a
     * position may also be size, so an empty list gives an iterator.
     */
    public static int checkElementIndex(int index, int size) {
        // Example: index 3 with size 3 passes, and index 4 with size 3 throws.
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("index (" + index + ") must not be greater than size (" + size + ")");
        }
        return index;
    }

    /** Guava's checkElementIndex: index must name an element. */
    public static int checkIndex(int index, int size) {
        // Example: index 3 with size 3 throws, and an empty list accepts no index at all.
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index (" + index + ") must be less than size (" + size + ")");
        }
        return index;
    }

    public static void checkFromToIndex(int fromIndex, int toIndex, int size) {
        // fromIndex equal to toIndex is allowed and names an empty range; (2, 5, 4) throws because
        // toIndex passes size, and (3, 2, 4) throws because the range runs backwards.
        if (fromIndex < 0 || toIndex > size || fromIndex > toIndex) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        }
    }

    public static void checkRange(int fromIndex, int toIndex, int size) {
        // The same range check under a second name.
        checkFromToIndex(fromIndex, toIndex, size);
    }
}
