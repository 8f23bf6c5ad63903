/*
 * Base for notification senders. Each instance gets its NotificationManager and Application
 * injected through the app component, keeps the application context and takes a notification id
 * from NotificationIds. It also builds a single NotificationCompat builder, on first use, on the
 * channel its subclass names.
 */
package com.zenrevan.androidclient.base.notifications;

import kotlin.jvm.internal.Intrinsics;

import app.di.StrictModeWrapper;
import com.zenrevan.androidclient.base.notifications.NotificationIds;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

public abstract class BaseNotifier {
    private NotificationCompat.Builder compatBuilder;
    private final Context context;
    @javax.inject.Inject
    public NotificationManager notificationManager;
    @javax.inject.Inject
    public Application app;
    /**
     * Field initializers run before the constructor body, so this id is drawn before injection
     * happens.
     */
    private final int notificationId = NotificationIds.INSTANCE.nextId();

    protected abstract NotificationHelper.ChannelId getChannelId();

    public BaseNotifier() {
        // This has to run before getApp(), because getApp() throws until injection has set app.
        StrictModeWrapper.getAppComponent().injectNotifications(this);
        Context applicationContext = getApp().getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "app.applicationContext");
        this.context = applicationContext;
    }

    public final Application getApp() {
        Application application = this.app;
        if (application != null) {
            return application;
        }
        // This call throws, so the return below is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("app");
        return null;
    }

    protected final Context getContext() {
        return this.context;
    }

    protected final NotificationCompat.Builder getCompatBuilder() {
        NotificationCompat.Builder builder = this.compatBuilder;
        if (builder == null) {
            // getChannelId is read only on this first call, and every later call reuses the cached
            // builder with that channel.
            builder = new NotificationCompat.Builder(this.context, getChannelId().getChannelId());
        }
        this.compatBuilder = builder;
        Intrinsics.checkNotNull(builder);
        return builder;
    }
}
