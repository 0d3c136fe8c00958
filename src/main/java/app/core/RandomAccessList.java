/*
 * Abstract Kotlin mutable list base that also declares the RandomAccess marker for fast indexed
 * access.
 */
package app.core;

import java.util.RandomAccess;
import kotlin.collections.AbstractMutableList;
import kotlin.jvm.internal.markers.KMutableList;

public abstract class RandomAccessList extends AbstractMutableList implements RandomAccess, KMutableList {
}
