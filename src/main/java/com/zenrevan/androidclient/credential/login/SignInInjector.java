/*
 * Declares the injection entry point that Hilt_NkSignInFragment calls on its component.
 */
package com.zenrevan.androidclient.credential.login;

public interface SignInInjector {
    void inject(NkSignInFragment fragment);
}
