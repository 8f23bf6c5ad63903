package com.zenrevan.androidclient.main;

import w4.d_2;

public abstract class MainViewModelLocator implements x4.a_2 {

    public static String resolveMainViewModelName() {
        // The result is cast to String, so a non-String return throws ClassCastException here.
        return (String) d_2.d(MainViewModelName.getViewModelClassName());
    }
}
