package app.core;

/**
 * Gives the measurement log.
 */
public interface LoggerProvider {
    MeasurementLogger zzj();
}
