/*
 * Contract for attaching a per-origin listener of int-id events with Bundle extras, and for
 * logging named events under an origin.
 */
package app.analytics.bridge;

import android.os.Bundle;

public interface AnalyticsConnector {

   interface AnalyticsListener {
      void onEvent(int id, Bundle extras);
   }

   abstract interface AnalyticsRegistration {
   }

   AnalyticsRegistration registerListener(String origin, AnalyticsListener listener);

   void logEvent(String origin, String name, Bundle params);
}
