/*
 * Decides whether a file needs to be offered for saving and then starts the save intent.
 * prepareFile stores the URI and sets saveRequired when FsFileProvider cannot map it to an FsUrl,
 * or when the static force flag is on. launchSave builds the holder's base intent, attaches the
 * URI as EXTRA_STREAM, grants permission on it and starts it. Until prepareFile has supplied a
 * URI, launchSave does nothing.
 */
package com.evvitia.filesystems.file.operations.actions;

import app.events.UiAction;

import android.content.Intent;
import android.net.Uri;

import com.evvitia.filesystems.file.provider.FsFileProvider;
import com.evvitia.filesystems.util.app.StartIntent;

import sharing.FileSharer;

public final class FileSavingPresenter {

    /**
     * Static, so one value applies to every presenter. The companion exposes it for tests.
     */
    private static boolean forceEnabled;
    public static final Companion companion = new Companion();
    private volatile boolean saveRequired;
    private Uri pendingUri;
    private final Holder holder;

    public FileSavingPresenter(Holder holder) {
        this.holder = holder;
    }

    public static final boolean getForceEnabled() {
        return forceEnabled;
    }

    public static final void setForceEnabled(boolean enabled) {
        forceEnabled = enabled;
    }

    public final boolean getSaveRequired() {
        return this.saveRequired;
    }

    public final void launchSave() {
        Uri uri = this.pendingUri;
        if (uri == null) {
            return;
        }
        Intent intent = this.holder.createBaseIntent().putExtra(Intent.EXTRA_STREAM, uri);
        // Permission is granted on the same intent that is launched, after the stream extra is
        // attached.
        this.holder.getPermissionGranter().grantUriPermission(intent, uri);
        this.holder.startIntent(new StartIntent(intent, null, null, 6, null));
    }

    public final void prepareFile(Uri fileUri) {
        // For example, a URI the mapper parses gives false when force is off. An unparseable URI,
        // or any URI with force on, gives true.
        this.saveRequired = FsFileProvider.UriMapper.parseFsUrl(fileUri) == null || forceEnabled;
        this.pendingUri = fileUri;
    }

    public interface Holder {
        FileSharer getPermissionGranter();

        void startIntent(UiAction uiAction);

        Intent createBaseIntent();
    }

    public static final class Companion {
        private Companion() {
        }

        public final boolean getForceEnabledForTests() {
            return FileSavingPresenter.getForceEnabled();
        }

        public final void setForceEnabledForTests(boolean enabled) {
            FileSavingPresenter.setForceEnabled(enabled);
        }
    }
}
