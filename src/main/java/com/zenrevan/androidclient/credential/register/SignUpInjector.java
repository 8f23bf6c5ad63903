/*
 * Declares the injection entry point that Hilt_NkSignUpFragment calls on its component.
 */
package com.zenrevan.androidclient.credential.register;

public interface SignUpInjector {
    void inject(NkSignUpFragment fragment);
}
