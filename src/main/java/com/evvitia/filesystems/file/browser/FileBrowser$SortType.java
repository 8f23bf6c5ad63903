package com.evvitia.filesystems.file.browser;

/**
 * The keys a file listing can be sorted by.
 */
public enum FileBrowser$SortType {
        Name,
        ModificationTime,
        Size,
        Extension
    }
