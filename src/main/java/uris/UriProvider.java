package uris;

import android.net.Uri;

import com.evvitia.filesystems.connections.FsUrl;

/** Gives the content URI under which other apps and the players read a file of the app. */
public interface UriProvider {
    Uri toUri(FsUrl url);

    default Uri uriFor(FsUrl url) {
        return toUri(url);
    }
}
