/*
 * Subclass of InsetsBuilder that adds nothing and only passes an optional snapshot to its parent.
 */
package app.core;

public class RetainedBase extends InsetsBuilder {

  public RetainedBase() {}

  public RetainedBase(InsetsSnapshot insets) {
    super(insets);
  }
}
