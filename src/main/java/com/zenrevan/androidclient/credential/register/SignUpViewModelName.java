/*
 * Supplies NkSignUpViewModel's fully qualified class name as a constant string.
 */
package com.zenrevan.androidclient.credential.register;

public abstract class SignUpViewModelName {

    public static String viewModelClassName() {
        return "com.zenrevan.androidclient.credential.register.NkSignUpViewModel";
    }
}
