package app.core;

import java.util.List;

/**
 * A message's repeated field: a list that can hand out a mutable copy with room for more elements.
 */
public interface ProtoList extends List {
    ProtoList copyWithCapacity(int capacity);
}
