/*
 * Returns a constant fully qualified class name for the accounts credentials view model.
 */
package com.zenrevan.androidclient.main.accounts;

public abstract class GsConnectCredentialsViewModelName {
    public static String getViewModelClassName() {
        return "com.zenrevan.androidclient.main.accounts.GsConnectCredentialsViewModel";
    }
}
