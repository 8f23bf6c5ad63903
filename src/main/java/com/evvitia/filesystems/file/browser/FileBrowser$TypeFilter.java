package com.evvitia.filesystems.file.browser;

/**
 * The file-type filter for a listing, where None applies no type filter.
 */
public enum FileBrowser$TypeFilter{
        None,
        Image,
        Audio,
        Video,
        Document
    }
