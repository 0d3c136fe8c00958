/*
 * Annotation type with no members, using Java's default retention.
 */
package app.core;

public @interface InternalApi {
}
