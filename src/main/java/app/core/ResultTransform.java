/*
 * A result step in one of two modes picked by the constructor: kind 0 returns a fixed ResultValue,
 * and kind 1 runs an upstream step and re-wraps its result with a tracer hook.
 */
package app.core;

public final class ResultTransform extends ResultStep {
  public final Object value;
  public final int kind;
  public ResultTransform(ResultValue result) {
    super();
    kind = 0;
    LifecycleScopes.checkNotNull(result, "result");
    this.value = result;
  }

  public ResultTransform(ResultStep upstream) {
    super();
    kind = 1;
    this.value = upstream;
  }

  @Override
  public final ResultValue transform(TransformContext flowCollector) {
    switch (kind) {
      case 0:
        return (ResultValue) value;
      default:
        ResultValue result = ((ResultStep) value).transform(flowCollector);
        Subchannel meta = result.channel;
        // Results without a channel pass through unchanged; otherwise the hook stored under
        // TracerKeys.HOOK in the channel's attributes is combined with the existing tracer into a
        // new TracerChain.
        if (meta != null) {
          AttributeBag handler = meta.attributes();
          TracerHook errorHandler = (TracerHook) handler.data.get(TracerKeys.HOOK);
          TracerChain stackTrace = result.tracer;
          result = ResultValue.of(meta, new TracerChain(errorHandler, stackTrace));
        }
        return result;
    }
  }

  @Override
  public String toString() {
    switch (kind) {
      case 0: {
        LockTable sb = new LockTable(ResultTransform.class.getSimpleName());
        sb.add((ResultValue) value, "result");
        return sb.toString();
      }
      default:
        // Only the fixed-result mode has a custom description.
        return super.toString();
    }
  }
}
