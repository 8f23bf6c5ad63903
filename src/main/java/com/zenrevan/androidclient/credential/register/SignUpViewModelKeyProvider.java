/*
 * Returns NkSignUpViewModel's qualified class name as a key, passed through Dagger's non-null
 * check for provided values.
 */
package com.zenrevan.androidclient.credential.register;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public abstract class SignUpViewModelKeyProvider implements Provider {

    public static String viewModelKey() {
        return (String) Preconditions.checkNotNullFromProvides(
                SignUpViewModelName.viewModelClassName());
    }
}
