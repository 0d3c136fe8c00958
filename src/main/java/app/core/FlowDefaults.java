package app.core;

public abstract class FlowDefaults {
  public static final int defaultConcurrency;
  static {
      // defaultConcurrency is always 0, whatever the property holds.
      defaultConcurrency = 0;
      // Reads the system property; the value itself is not kept.
      SystemUtil.systemProp("kotlinx.coroutines.flow.defaultConcurrency", 16, 1, Integer.MAX_VALUE);
  }
}
