package appsettings

import com.evvitia.filesystems.file.browser.FileBrowser

/** The file browser's listing options that the app keeps in its preferences. */
interface AppPreferences {
    var fileBrowserViewType: FileBrowser.ViewType

    var fileBrowserSortType: FileBrowser.SortType

    var fileBrowserSortReversed: Boolean

    var fileBrowserTypeFilter: FileBrowser.TypeFilter

    var fileBrowserShowHidden: Boolean
}
