/*
 * Composite factory that asks each AV in the array a, in order, whether it handles a message type;
 * the earliest one that does answers, so array order sets priority.
 */
package app.core;

public final class LS implements AV {
  public AV[] a;

  @Override
  public final I70 a(Class messageType) {
    for (AV factory : a) {
      if (factory.b(messageType)) {
        return factory.a(messageType);
      }
    }
    // Reached when no factory accepts the type, including when the array is empty.
    throw new UnsupportedOperationException(
        "No factory is available for message type: " + messageType.getName());
  }

  @Override
  public final boolean b(Class messageType) {
    for (AV factory : a) {
      if (factory.b(messageType)) {
        return true;
      }
    }
    return false;
  }
}
