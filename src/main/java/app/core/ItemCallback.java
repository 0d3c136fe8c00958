/*
 * Callback that receives a result item together with its index.
 */
package app.core;

public interface ItemCallback {
    void onResult(ResultItem item, int index);
}
