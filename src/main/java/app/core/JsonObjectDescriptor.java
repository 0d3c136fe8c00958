/*
 * Describes JSON objects to kotlinx.serialization as a map from strings to JSON elements, under
 * JsonObject's fixed serial name. Kind, element count, names, nullability and annotations are
 * answered directly. Index lookup and element descriptors are delegated to a MapDescriptor built
 * from the string and JSON-node descriptors.
 */
package app.core;

import java.util.List;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialKind;

public final class JsonObjectDescriptor implements SerialDescriptor {
    public static final JsonObjectDescriptor INSTANCE = new JsonObjectDescriptor();
    public static final String SERIAL_NAME = "kotlinx.serialization.json.JsonObject";
    public final MapDescriptor delegate = new MapDescriptor(StringCodec.descriptor, JsonNodeCodec.descriptor);

    public JsonObjectDescriptor() {
    }

    @Override
    public int getElementIndex(String name) {
        return delegate.getElementIndex(name);
    }

    @Override
    public String getSerialName() {
        return SERIAL_NAME;
    }

    @Override
    public SerialKind getKind() {
        return StructureKinds.MAP;
    }

    @Override
    public List getAnnotations() {
        return NoElements.INSTANCE;
    }

    @Override
    public int getElementsCount() {
        // There are two elements, the key and the value, which getElementName names "0" and "1".
        return 2;
    }

    @Override
    public String getElementName(int i) {
        return String.valueOf(i);
    }

    @Override
    public boolean isNullable() {
        return false;
    }

    @Override
    public boolean isInline() {
        return false;
    }

    @Override
    public List getElementAnnotations(int i) {
        // The delegate is called with i but its answer is discarded; the result is always the
        // empty list.
        delegate.getElementAnnotations(i);
        return NoElements.INSTANCE;
    }

    @Override
    public SerialDescriptor getElementDescriptor(int i) {
        return delegate.getElementDescriptor(i);
    }

    @Override
    public boolean isElementOptional(int i) {
        delegate.isElementOptional(i);
        return false;
    }
}
