/*
 * Enumerates three adapter kinds: Native, Encrypted and Compressed.
 */
package com.evvitia.filesystems.connections;

public enum FsAdapter {
    Native,
    Encrypted,
    Compressed
}
