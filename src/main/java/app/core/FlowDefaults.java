package app.core;

public abstract class FlowDefaults {
  public static final int defaultConcurrency;
  static {
      // defaultConcurrency takes the property's value, 16 when it is not set.
      // Reads the system property and keeps its value.
      defaultConcurrency = SystemUtil.systemProp("kotlinx.coroutines.flow.defaultConcurrency", 16, 1, Integer.MAX_VALUE);
  }
}
