package com.zenrevan.androidclient.main.accounts;

public abstract class GsConnectCredentialsViewModelLookup implements x4.a_2 {
    public static String getViewModel() {
        // The result is cast to String, and any other result type throws ClassCastException.
        return (String) w4.d_2.d(GsConnectCredentialsViewModelName.getViewModelClassName());
    }
}
