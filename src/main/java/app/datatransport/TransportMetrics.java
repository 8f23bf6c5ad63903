/*
 * Contract for logging counts of dropped events per reason and log source, plus initialization.
 */
package app.datatransport;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

public interface TransportMetrics
{
    public void logDropped(long count, LogEventDropped.Reason reason, String logSource);

    public S0.a_2 getClock();

    public void initialize();
}
