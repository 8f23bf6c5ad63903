/*
 * Contract for looking up the DocumentFileSys that serves a given path string.
 */
package com.evvitia.filesystems.partitions.document;

public interface DocumentFileSysResolver {
   DocumentFileSys getDocumentFileSys(String path);
}
