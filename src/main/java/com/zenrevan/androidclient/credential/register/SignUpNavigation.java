package com.zenrevan.androidclient.credential.register;

import androidx.navigation.NavDirections;
import androidx.navigation.ActionOnlyNavDirections;
import app.resources3.AppDirections;
import app.resources3.ViewIds;

/**
 * Sign-up destinations, reached through the shared static instance.
 */
public abstract class SignUpNavigation {

    public static final Destinations destinations = new Destinations();


    public static final class Destinations {

        public final NavDirections toLogin() {
            // Sign-in is addressed by a view id in ActionOnlyNavDirections. The title comes from
            // AppDirections.
            return new ActionOnlyNavDirections(ViewIds.toLogin);
        }

        public final NavDirections toTitle(String title) {
            return AppDirections.Companion.toShareDevice(title);
        }
    }
}
