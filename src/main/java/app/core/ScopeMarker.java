/*
 * Declares an annotation with no members, so only its presence matters.
 */
package app.core;

public @interface ScopeMarker {
}
