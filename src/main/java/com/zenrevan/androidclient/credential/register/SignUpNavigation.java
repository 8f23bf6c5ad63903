package com.zenrevan.androidclient.credential.register;

import dialog.DialogSpec;
import dialog.FileMenuArgs;
import app.resources3.AppDirections;
import app.resources3.ViewIds;

/**
 * Sign-up destinations, reached through the shared static instance.
 */
public abstract class SignUpNavigation {

    public static final Destinations destinations = new Destinations();


    public static final class Destinations {

        public final DialogSpec toLogin() {
            // Sign-in is addressed by a view id in FileMenuArgs. The title comes from
            // AppDirections.
            return new FileMenuArgs(ViewIds.toLogin);
        }

        public final DialogSpec toTitle(String title) {
            return AppDirections.Companion.toTitle(title);
        }
    }
}
