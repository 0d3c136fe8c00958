/*
 * Wraps the JSON array serializer's descriptor, which is read into original when an instance is
 * made. b holds one such instance, built at class load. Each SerialDescriptor member returns what
 * original returns for the same arguments, so OM reports the same name, kind and elements as the
 * library's descriptor.
 */
package app.core;

import java.util.List;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialKind;
import kotlinx.serialization.json.JsonArraySerializer;

/**
 * The descriptor of a JSON array (kotlinx.serialization's JsonArrayDescriptor); b is the one
 * instance. Every member hands on to the library's JsonArraySerializer descriptor.
 */
public final class OM implements SerialDescriptor {
    public static final OM b = new OM();
    /**
     * Fetched once per instance, so every call through b reaches the same underlying descriptor.
     */
    public final SerialDescriptor original = JsonArraySerializer.INSTANCE.getDescriptor();

    @Override
    public String getSerialName() {
        return this.original.getSerialName();
    }

    @Override
    public SerialKind getKind() {
        return this.original.getKind();
    }

    @Override
    public boolean isNullable() {
        return this.original.isNullable();
    }

    @Override
    public boolean isInline() {
        return this.original.isInline();
    }

    @Override
    public int getElementsCount() {
        return this.original.getElementsCount();
    }

    /**
     * Element indexes pass straight through, so any range check on index is the library
     * descriptor's own.
     */
    @Override
    public String getElementName(int index) {
        return this.original.getElementName(index);
    }

    @Override
    public int getElementIndex(String name) {
        return this.original.getElementIndex(name);
    }

    @Override
    public List getElementAnnotations(int index) {
        return this.original.getElementAnnotations(index);
    }

    @Override
    public SerialDescriptor getElementDescriptor(int index) {
        return this.original.getElementDescriptor(index);
    }

    @Override
    public boolean isElementOptional(int index) {
        return this.original.isElementOptional(index);
    }

    @Override
    public List getAnnotations() {
        return this.original.getAnnotations();
    }
}
