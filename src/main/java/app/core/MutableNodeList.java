/*
 * List extension adding snapshots, indexed values, child lists and slice registration.
 */
package app.core;

import java.util.List;

public interface MutableNodeList extends List {
    MutableNodeList snapshot();

    Object getValue(int index);

    List getChildren();

    void register(ByteStringSlice slice);
}
