package com.zenrevan.androidclient.options;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;
import app.resources3.AppDirections;
import app.resources3.ViewIds;

public abstract class SettingsMenuItems {
    public static final Companion FACTORY = new Companion();

    /**
     * Each getter builds a new spec on every call. All but the default item wrap a view id in an
     * ActionOnlyNavDirections.
     */
    public static final class Companion {
        private Companion() {
        }

        public final NavDirections getAboutItem() {
            return new ActionOnlyNavDirections(ViewIds.toAbout);
        }

        public final NavDirections getDefaultItem() {
            return AppDirections.Companion.toWelcomeScreen();
        }

        public final NavDirections getDeviceNameItem() {
            return new ActionOnlyNavDirections(ViewIds.toDeviceName);
        }

        public final NavDirections getSupportTicketItem() {
            return new ActionOnlyNavDirections(ViewIds.toSupportTicket);
        }

    }
}
