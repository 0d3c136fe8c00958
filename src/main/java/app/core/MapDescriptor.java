package app.core;

import java.util.List;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.LinkedHashMapClassDesc;

/**
 * The descriptor of a map with the given key and value descriptors (kotlinx.serialization's
 * LinkedHashMap descriptor); the element lookups go to it.
 */
public final class MapDescriptor {
    public final SerialDescriptor map;

    public MapDescriptor(SerialDescriptor keyDescriptor, SerialDescriptor valueDescriptor) {
        this.map = new LinkedHashMapClassDesc(keyDescriptor, valueDescriptor);
    }

    public int getElementIndex(String name) {
        return map.getElementIndex(name);
    }

    public List getElementAnnotations(int index) {
        return map.getElementAnnotations(index);
    }

    public SerialDescriptor getElementDescriptor(int index) {
        return map.getElementDescriptor(index);
    }

    public boolean isElementOptional(int index) {
        return map.isElementOptional(index);
    }
}
