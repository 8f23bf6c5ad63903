package com.evvitia.filesystems.file.browser;

/**
 * The file browser's listing options: layout, sort key and type filter.
 */
public final class FileBrowser {
    private FileBrowser() {
    }

/**
 * The layouts a file listing can be shown in.
 */
public enum ViewType {
        List,
        Grid,
        CompactList
    }

/**
 * The keys a file listing can be sorted by.
 */
public enum SortType {
        Name,
        ModificationTime,
        Size,
        Extension
    }

/**
 * The file-type filter for a listing, where None applies no type filter.
 */
public enum TypeFilter{
        None,
        Image,
        Audio,
        Video,
        Document
    }
}
