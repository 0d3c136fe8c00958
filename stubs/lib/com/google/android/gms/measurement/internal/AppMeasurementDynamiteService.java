// Stand-in for Google Analytics for Firebase's
// com.google.android.gms.measurement.internal.AppMeasurementDynamiteService
// (play-services-measurement is not served here): a is the measurement host it runs, null until
// it is initialized. Nothing is sent anywhere.
package com.google.android.gms.measurement.internal;

import app.core.MeasurementHost;

public class AppMeasurementDynamiteService {
    public MeasurementHost a;
}
