/*
 * Implements the connector as a process-wide singleton over an AnalyticsBridge. getInstance builds
 * the bridge once from the Context. registerListener stores one registrar per accepted origin in a
 * concurrent map. logEvent passes each event through three static checks before handing it to the
 * same bridge. Nothing in this class removes map entries.
 */
package app.analytics.bridge;

import android.content.Context;
import android.os.Bundle;

import app.analytics.AnalyticsBridge;

import com.google.android.gms.internal.measurement.T0_2;
import com.google.firebase.analytics.connector.internal.b_2;
import com.google.firebase.analytics.connector.internal.d_2;
import com.google.firebase.analytics.connector.internal.f_2;
import com.google.firebase.FirebaseApp;

import com.google.android.gms.common.internal.Preconditions;

import com.google.firebase.events.Subscriber;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseAnalyticsConnector implements AnalyticsConnector {
   /**
    * Volatile so the unsynchronized first null check in getInstance sees a fully constructed
    * instance published by another thread.
    */
   private static volatile AnalyticsConnector instance;
   final AnalyticsBridge analytics;
   /**
    * Maps origin strings to registrar objects; hasListener reads it and registerListener is its
    * only writer.
    */
   final Map listeners;

   FirebaseAnalyticsConnector(AnalyticsBridge analytics) {
      Preconditions.checkNotNull(analytics);
      this.analytics = analytics;
      this.listeners = new ConcurrentHashMap();
   }

   /**
    * Arguments are null-checked on every call, but once the instance exists, later calls return it
    * unchanged and ignore the app, context and subscriber they pass.
    */
   public static AnalyticsConnector getInstance(FirebaseApp app, Context context, Subscriber subscriber) {
      Preconditions.checkNotNull(app);
      Preconditions.checkNotNull(context);
      Preconditions.checkNotNull(subscriber);
      Preconditions.checkNotNull(context.getApplicationContext());
      // Double-checked locking: the outer check skips the lock once built, and the inner check
      // stops a second thread that waited on the lock from building another instance.
      if (instance == null) {
         synchronized(FirebaseAnalyticsConnector.class) {
            if (instance == null) {
               Bundle params = new Bundle(1);
               // The data-collection flag goes into params only when app.isDefaultApp() is true; otherwise
               // the bundle stays empty.
               if (app.isDefaultApp()) {
                  subscriber.subscribe(com.google.firebase.DataCollectionDefaultChange.class, Runnable::run, event -> {
                     throw null;
                  });
                  params.putBoolean("dataCollectionDefaultEnabled", app.isDataCollectionDefaultEnabled());
               }

               instance = new FirebaseAnalyticsConnector(T0_2.q(context, null, null, null, params).n());
            }
         }
      }

      return instance;
   }

   /**
    * An empty origin always yields false; a non-empty origin yields true only when the map holds a
    * registrar for it.
    */
   private boolean hasListener(String origin) {
      return !origin.isEmpty() && this.listeners.containsKey(origin) && this.listeners.get(origin) != null;
   }

   @Override
   public AnalyticsRegistration registerListener(String origin, AnalyticsListener listener) {
      Preconditions.checkNotNull(listener);
      // Returns null in three cases: b_2.d rejects the origin, the origin already has a registrar
      // (a second registration leaves the first in place), or the origin is neither "fiam" nor
      // "clx".
      if (!b_2.d(origin)) {
         return null;
      } else if (this.hasListener(origin)) {
         return null;
      } else {
         AnalyticsBridge bridge = this.analytics;
         Object registrar = null;
         if ("fiam".equals(origin)) {
            registrar = new d_2(bridge, listener);
         } else if ("clx".equals(origin)) {
            registrar = new f_2(bridge, listener);
         }

         if (registrar == null) {
            return null;
         } else {
            // The returned registration is an empty object with no reference to the registrar.
            this.listeners.put(origin, registrar);
            return new AnalyticsRegistration() {
            };
         }
      }
   }

   @Override
   public void logEvent(String origin, String name, Bundle params) {
      // A null params becomes a fresh empty Bundle so the checks and the bridge never see null; a
      // caller's Bundle is used as is and may be changed in place.
      if (params == null) {
         params = new Bundle();
      }

      // A false result from any of the three checks drops the event silently; b_2.a runs only
      // after origin, name and params pass the first two.
      if (!b_2.d(origin)) {
         return;
      } else if (!b_2.b(name, params)) {
         return;
      } else if (b_2.a(origin, name, params)) {
         // For origin "clx" and name "_ae", the caller's Bundle gains the long "_r" = 1 before
         // logging; every other pair is logged unchanged.
         if ("clx".equals(origin) && "_ae".equals(name)) {
            params.putLong("_r", 1L);
         }

         this.analytics.logEvent(origin, name, params);
      }
   }
}
