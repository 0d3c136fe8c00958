/*
 * Single-method factory that builds a MediaStream from a Profile.
 */
package app.core;

public interface Creator {
  MediaStream create(Profile profile);
}
