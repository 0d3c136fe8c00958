/*
 * Defines four distinct marker instances; they carry no state of their own and differ only by
 * identity.
 */
package app.core;

public final class ElementMarker extends MarkerBase {
    public static final ElementMarker MARKER_G = new ElementMarker();
    public static final ElementMarker MARKER_H = new ElementMarker();
    public static final ElementMarker MARKER_I = new ElementMarker();
    public static final ElementMarker MARKER_J = new ElementMarker();
}
