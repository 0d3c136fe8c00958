package app.core;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * The measurement service: gives its log and the app's conditional user properties (none are
 * set here, so the lists are empty).
 */
public final class MeasurementService implements LoggerProvider {
    private final MeasurementLogger log = new MeasurementLogger();
    public final List conditionalProperties = new ArrayList();

    @Override
    public final MeasurementLogger zzj() {
        return this.log;
    }

    public final List getConditionalProperties(String origin, String name, AppInfo app) throws RemoteException {
        return new ArrayList(this.conditionalProperties);
    }

    public final List getConditionalPropertiesForApp(String app, String origin, String name) throws RemoteException {
        return new ArrayList(this.conditionalProperties);
    }
}
