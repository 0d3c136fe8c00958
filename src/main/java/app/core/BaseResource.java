/*
 * Abstract base that combines the ResourceHandle contract with AutoCloseable and declares nothing
 * else.
 */
package app.core;

public abstract class BaseResource implements ResourceHandle, AutoCloseable {
}
