/*
 * Single-method callback through which a caller receives a DocumentFileSysResolver to work with.
 */
package app.partition;

import com.evvitia.filesystems.partitions.document.DocumentFileSysResolver;

public interface PartitionResolverCallback {
    void resolve(DocumentFileSysResolver documentFileSysResolver);
}
