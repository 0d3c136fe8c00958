/*
 * Callback that receives a list together with a PathShape, a width and a height.
 */
package app.core;

import java.util.List;

public interface PathCallback {
    void onPath(List list, PathShape shape, float width, float height);
}
