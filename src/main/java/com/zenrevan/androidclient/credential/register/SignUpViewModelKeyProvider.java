package com.zenrevan.androidclient.credential.register;

import injection.Preconditions;
import provider.AppInjector;

public abstract class SignUpViewModelKeyProvider implements AppInjector {

    public static String viewModelKey() {
        // The lookup result is cast to String, which throws if the stored value has another type.
        return (String) Preconditions.lookup(
                SignUpViewModelName.viewModelClassName());
    }
}
