package uris;

import android.net.Uri;

import com.evvitia.filesystems.connections.FsUrl;

/**
 * Gives the content URI under which other apps read a file of the app.
 */
public interface UriProvider {
    Uri toUri(FsUrl url);
}
