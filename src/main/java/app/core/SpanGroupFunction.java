/*
 * Function object that maps a position to its span group. It calls groupIndex on the span lookup,
 * passing the position and the stored index. Its argument must be a Number.
 */
package app.core;

public final class SpanGroupFunction extends FunctionRef implements UnaryFunction {
    public final int index;
    public final SpanLookup source;

    public SpanGroupFunction(SpanLookup spanLookup, int i) {
        super(1, GridNavigator.class, "group", "dispatchKeyEvent$group(Landroidx/recyclerview/widget/GridLayoutManager$SpanSizeLookup;II)I", 0);
        this.source = spanLookup;
        this.index = i;
    }

    @Override
    public final Object invoke(Object obj) {
        return this.source.groupIndex(((Number) obj).intValue(), this.index);
    }
}
