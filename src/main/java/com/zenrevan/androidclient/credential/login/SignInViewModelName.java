/*
 * Supplies NkSignInViewModel's fully qualified class name as a constant string.
 */
package com.zenrevan.androidclient.credential.login;

public abstract class SignInViewModelName {

    public static String viewModelClassName() {
        return "com.zenrevan.androidclient.credential.login.NkSignInViewModel";
    }
}
