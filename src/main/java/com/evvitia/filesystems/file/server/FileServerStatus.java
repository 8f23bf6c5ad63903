/*
 * Status values for the file server, in this declared order, which fixes their ordinals.
 */
package com.evvitia.filesystems.file.server;

public enum FileServerStatus {
    Init,
    Connecting,
    Upnp,
    Disconnected,
    Connected,
    RequestReceived,
    ResponseError,
    ResponseOk,
    Last
}
