/*
 * Enumerates the two history-menu choices: open the file's location, or open with.
 */
package com.zenrevan.androidclient.main.history;

public enum HistoryMenuAction {
    OpenFileLocation,
    OpenWith
}
