package app.core;

/**
 * A grid view and its layout manager.
 */
public class GridHost {
    public final GridLayoutManager layoutManager;

    public GridHost(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }
}
