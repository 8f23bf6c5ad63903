/*
 * Holds a measurement object and passes event logging and listener registration straight to it,
 * adding nothing of its own.
 */
package app.analytics;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.T0_2;

import p1.t_2;

public class AnalyticsBridge {

    public interface EventListener extends t_2 {
    }

    private final T0_2 measurement;

    public AnalyticsBridge(T0_2 measurement) {
        this.measurement = measurement;
    }

    /**
     * The event name, key and bundle are passed through unchanged.
     */
    public void logEvent(String event, String key, Bundle bundle) {
        measurement.E(event, key, bundle);
    }

    public void registerListener(EventListener eventListener) {
        measurement.b(eventListener);
    }

}
