package com.zenrevan.androidclient.credential.login;

import injection.Preconditions;
import provider.AppInjector;

public abstract class SignInViewModelKeyProvider implements AppInjector {

    public static String viewModelKey() {
        // The cast throws if the looked-up value is not a String.
        return (String) Preconditions.lookup(
                SignInViewModelName.viewModelClassName());
    }
}
