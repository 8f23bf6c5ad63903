package com.zenrevan.androidclient.options;

import navigation.ActionSpec;
import navigation.DialogSpec;
import app.resources3.AppDirections;
import app.resources3.ViewIds;

public abstract class SettingsMenuItems {
    public static final Companion FACTORY = new Companion();

    /**
     * Each getter builds a new spec on every call. All but the default item wrap a view id in an
     * ActionSpec.
     */
    public static final class Companion {
        private Companion() {
        }

        public final DialogSpec getAboutItem() {
            return new ActionSpec(ViewIds.toAbout);
        }

        public final DialogSpec getDefaultItem() {
            return AppDirections.Companion.getDefault();
        }

        public final DialogSpec getDeviceNameItem() {
            return new ActionSpec(ViewIds.toDeviceName);
        }

        public final DialogSpec getSupportTicketItem() {
            return new ActionSpec(ViewIds.toSupportTicket);
        }

    }
}
