package com.zenrevan.androidclient.credential.login;

import dialog.DialogSpec;
import dialog.FileMenuArgs;
import app.resources3.AppDirections;
import app.resources3.ViewIds;

import com.evvitia.filesystems.util.navigation.ReferenceArgument;

/**
 * Destinations for the sign-in screen, reached through the shared static instance.
 */
public abstract class LoginNavigation {

    public static final Destinations destinations = new Destinations();


    public static final class Destinations {

        public final DialogSpec toRequest(ReferenceArgument request) {
            return AppDirections.Companion.toRequest(request);
        }

        public final DialogSpec toRegister() {
            // Registration goes through a view id in FileMenuArgs, while the other two
            // destinations come from AppDirections.
            return new FileMenuArgs(ViewIds.toRegister);
        }

        public final DialogSpec toTitle(String title) {
            return AppDirections.Companion.toTitle(title);
        }
    }
}
