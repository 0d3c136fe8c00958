package app.core;

/**
 * The cache that a ComponentSet keeps beside its data source; the copied code calls no member of it.
 */
public interface CacheStore {
}
