/*
 * Base type for objects that receive each Action through handle.
 */
package app.core;

public abstract class ActionHandler {
   public abstract void handle(Action action);
}
