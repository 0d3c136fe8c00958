/*
 * Packs several unrelated orderings into one Comparator, chosen by the kind fixed at construction.
 * The delegate must be the type that kind's branch casts it to, or compare throws
 * ClassCastException. Kind 0 compares by a chain of selector functions, kind 1 by a
 * RankedItemComparator with rank as tie-break, kind 2 by descending hash, and kind 3 by map entry
 * values. Any other kind compares two Rr values by a key from e80.b, then by a comparator taken
 * from the delegate's c field.
 */
package app.core;

import java.util.Comparator;
import java.util.Map;
import kotlin.jvm.functions.Function1;

public final class CompositeComparator implements Comparator {

    public final int kind;

    public final Object delegate;

    public CompositeComparator(Object obj, int i) {
        this.kind = i;
        this.delegate = obj;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // Selectors are tried in order and the first nonzero result decides. Equal results
                // on every selector, or an empty array, give 0.
                for (Function1 selector : (Function1[]) this.delegate) {
                    int k = Tm.k((Comparable) selector.invoke(obj), (Comparable) selector.invoke(obj2));
                    if (k != 0) {
                        return k;
                    }
                }
                return 0;
            case 1:
                RankedItem item = (RankedItem) obj;
                RankedItem item2 = (RankedItem) obj2;
                int compare = ((RankedItemComparator) this.delegate).compare(item, item2);
                // When the delegate comparator reports a tie, the items' rank fields decide the
                // order.
                if (compare == 0) {
                    return item.rank.compareRank(item2.rank);
                }
                return compare;
            case 2:
                ObjectHasher hasher = (ObjectHasher) this.delegate;
                // The arguments are swapped so larger hashes sort first: hash(obj)=5 and
                // hash(obj2)=3 give Integer.compare(3, 5) = -1, which puts obj first.
                return Integer.compare(hasher.hash(obj2), hasher.hash(obj));
            case 3:
                Map.Entry entry = (Map.Entry) obj;
                Map.Entry entry2 = (Map.Entry) obj2;
                return ((LongComparator) this.delegate).compare(entry.getValue(), entry2.getValue());
            default:
                Rr change = (Rr) obj;
                Rr change2 = (Rr) obj2;
                e80 source = (e80) this.delegate;
                // getClass() here only forces a NullPointerException when the delegate is null,
                // before any field is read.
                source.getClass();
                int d = at0.d(e80.b(change), e80.b(change2));
                if (d != 0) {
                    return d;
                }
                return ((g70) source.c).b().compare(change.b, change2.b);
        }
    }
}
