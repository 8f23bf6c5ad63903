package partitions;

import app.partition.PartitionResolverCallback;

import com.evvitia.filesystems.partitions.document.DocumentFileSysResolver;
import com.zenrevan.androidclient.lib.NoklLib;

/** Lets the native library reach the folders granted through the document tree (android:// roots). */
public final class DocumentApi implements PartitionResolverCallback {
    @Override
    public void resolve(DocumentFileSysResolver documentFileSysResolver) {
        NoklLib.SetDocumentFileSysResolver(documentFileSysResolver);
    }
}
