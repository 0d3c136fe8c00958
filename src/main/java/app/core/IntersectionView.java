package app.core;

/**
 * The elements of first that are also in second, in first's order.
 */
public final class IntersectionView {
    public final Object first;
    public final Object second;

    public IntersectionView(ItemSet first, ItemSet second) {
        this.first = first;
        this.second = second;
    }
}
