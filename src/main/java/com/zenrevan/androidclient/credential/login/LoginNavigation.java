/*
 * Maps sign-in outcomes to NavDirections through one shared, stateless Destinations instance: an
 * auth reference, registration, or a screen with a title.
 */
package com.zenrevan.androidclient.credential.login;

import androidx.navigation.NavDirections;
import androidx.navigation.ActionOnlyNavDirections;
import app.resources3.AppDirections;
import app.resources3.ViewIds;

import com.evvitia.filesystems.util.navigation.ReferenceArgument;

public abstract class LoginNavigation {

    public static final Destinations destinations = new Destinations();


    public static final class Destinations {

        /**
         * Passes the reference unchanged to AppDirections.Companion.toOtp.
         */
        public final NavDirections toRequest(ReferenceArgument request) {
            return AppDirections.Companion.toOtp(request);
        }

        public final NavDirections toRegister() {
            // Registration goes through a view id in ActionOnlyNavDirections, while the other two
            // destinations come from AppDirections.
            return new ActionOnlyNavDirections(ViewIds.toRegister);
        }

        /**
         * The caller supplies the title; NkSignInViewModel passes the resolved log_in string.
         */
        public final NavDirections toTitle(String title) {
            return AppDirections.Companion.toShareDevice(title);
        }
    }
}
