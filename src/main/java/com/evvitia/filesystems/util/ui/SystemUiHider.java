/*
 * Hides and shows one activity's action bar and system bars, and calls the matching callback after
 * each change. scheduleAutoHide sets a pending flag and posts a hide to the main thread 3000 ms
 * later. cancelAutoHide or showSystemUi clears that flag, so the posted task does nothing when it
 * fires. On API 30 and up the bars go through WindowInsetsControllerCompat; below that, a fixed
 * legacy visibility value is written to the decor view.
 */
package com.evvitia.filesystems.util.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Controls fullscreen UI visibility for activities that support immersive mode.
 */
public final class SystemUiHider {
    private static final Companion Companion = new Companion(null);

    private final AppCompatActivity activity;
    private final Function0 onSystemUiShown;
    private final Function0 onSystemUiHidden;
    /**
     * Bound to the main looper, so the delayed hide runs on the UI thread whatever thread
     * scheduled it.
     */
    private final Handler handler;
    /**
     * Set only by scheduleAutoHide and cleared by cancelAutoHide, including through showSystemUi;
     * the delayed task checks it when it fires.
     */
    private boolean autoHidePending;

    public SystemUiHider(@NotNull AppCompatActivity activity, @NotNull Function0 onSystemUiShown, @NotNull Function0 onSystemUiHidden) {
        this.activity = activity;
        this.onSystemUiShown = onSystemUiShown;
        this.onSystemUiHidden = onSystemUiHidden;
        this.handler = new Handler(Looper.getMainLooper());
    }

    private final Window currentWindow() {
        return this.activity.getWindow();
    }

    private static final void hideIfStillPending(SystemUiHider this$0) {
        // Cancelling works through this flag rather than by removing the posted task, so a
        // cancelled task still runs but returns without hiding.
        if (this$0.autoHidePending) {
            this$0.hideSystemUi();
        }
    }

    public final boolean isAutoHidePending() {
        return this.autoHidePending;
    }

    public final void hideSystemUi() {
        ActionBar supportActionBar = this.activity.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        Window window = this.currentWindow();
        // With no window, the action bar is already hidden but the bars stay as they are and
        // onSystemUiHidden is not called.
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 30) {
            WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
            Intrinsics.checkNotNullExpressionValue(controller, "getInsetsController(window, window.decorView)");
            controller.hide(WindowInsetsCompat.Type.systemBars());
        } else {
            window.getDecorView().setSystemUiVisibility(2054);
        }
        this.onSystemUiHidden.invoke();
    }

    public final void scheduleAutoHide() {
        this.autoHidePending = true;
        // A null token removes every pending message on this handler, so rescheduling restarts the
        // timer rather than stacking hides. For example, scheduling at 0 ms and again at 2000 ms
        // gives a single hide at 5000 ms.
        this.handler.removeCallbacksAndMessages(null);
        SystemUiHider hider = this;
        this.handler.postDelayed(() -> hideIfStillPending(hider), 3000L);
    }

    public final void cancelAutoHide() {
        // Leaves the posted task queued; only the flag changes.
        this.autoHidePending = false;
    }

    public final void showSystemUi() {
        // Clearing the flag first stops an earlier scheduled hide from hiding the bars again right
        // after they are shown.
        this.cancelAutoHide();
        ActionBar supportActionBar = this.activity.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.show();
        }
        Window window = this.currentWindow();
        if (window == null) {
            // As in hideSystemUi, onSystemUiShown is skipped when there is no window.
            return;
        }
        if (Build.VERSION.SDK_INT >= 30) {
            WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
            Intrinsics.checkNotNullExpressionValue(controller, "getInsetsController(window, window.decorView)");
            controller.show(WindowInsetsCompat.Type.systemBars());
        } else {
            window.getDecorView().setSystemUiVisibility(256);
        }
        this.onSystemUiShown.invoke();
    }

    private static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
