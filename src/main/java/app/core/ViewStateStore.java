package app.core;

import android.os.Parcelable;
import android.util.SparseArray;

import androidx.collection.LruCache;

/**
 * Saved view states of a grid's children by position. savePolicy 0 saves none, 1 only on-screen
 * children (recycled ones are dropped), 2 and 3 also recycled children, up to the cache limit.
 */
public class ViewStateStore {
    public int savePolicy;
    public int limit = 100;
    public LruCache<String, SparseArray<Parcelable>> childStates;

    public void setSavePolicy(int savePolicy) {
        this.savePolicy = savePolicy;
        if (savePolicy == 2 || savePolicy == 3) {
            this.childStates = new LruCache<>(savePolicy == 2 ? this.limit : Integer.MAX_VALUE);
        } else if (savePolicy == 1) {
            this.childStates = new LruCache<>(Integer.MAX_VALUE);
        } else {
            this.childStates = null;
        }
    }
}
