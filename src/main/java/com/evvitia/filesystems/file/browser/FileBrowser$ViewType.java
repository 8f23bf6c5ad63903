package com.evvitia.filesystems.file.browser;

/**
 * The layouts a file listing can be shown in.
 */
public enum FileBrowser$ViewType {
        List,
        Grid,
        CompactList
    }
