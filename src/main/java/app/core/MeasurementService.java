package app.core;

/**
 * The measurement service: gives its log.
 */
public final class MeasurementService implements LoggerProvider {
    private final MeasurementLogger log = new MeasurementLogger();

    @Override
    public final MeasurementLogger zzj() {
        return this.log;
    }
}
