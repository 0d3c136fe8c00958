/*
 * Interface with no members; implementing it only adds a type to a class.
 */
package app.core;

public interface Tag2 {
}
