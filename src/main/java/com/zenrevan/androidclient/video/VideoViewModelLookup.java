package com.zenrevan.androidclient.video;

import app.inject.AppInjector;
import app.provision.ProvisionChecks;

public abstract class VideoViewModelLookup implements AppInjector {
    public static String resolveViewModelClassName() {
        // Passes the fixed name through requireProvided and casts the result to String.
        return (String) ProvisionChecks.requireProvided(VideoViewModelName.getViewModelClassName());
    }
}
