package app.core;

public abstract class FlowDefaults {
  public static final int defaultConcurrency;
  static {
      // The system property's value, 16 when it is not set.
      defaultConcurrency = SystemUtil.systemProp("kotlinx.coroutines.flow.defaultConcurrency", 16, 1, Integer.MAX_VALUE);
  }
}
