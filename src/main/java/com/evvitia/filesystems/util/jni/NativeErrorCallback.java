package com.evvitia.filesystems.util.jni;

/**
 * Interface for collecting errors from native components
 */
public interface NativeErrorCallback {
    void onNativeError(int severity, String errorMessage);
}
