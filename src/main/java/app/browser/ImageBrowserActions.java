package app.browser;

import com.evvitia.filesystems.file.browser.FileBrowser.SortType;
import com.evvitia.filesystems.file.browser.FileBrowser.ViewType;
import com.evvitia.filesystems.file.operations.FsFile;
import com.evvitia.viewers.image.loader.ImageLoader;

import browsing.BrowserEntry;

/**
 * Per-entry queries and selection changes used by image browser views. Size, cache and thumbnail
 * decisions take the file rather than the entry.
 */
public interface ImageBrowserActions {
    boolean canOpen(BrowserEntry browserEntry);

    boolean canPreview(BrowserEntry browserEntry);

    void deselect(BrowserEntry browserEntry);

    String getDisplayName(BrowserEntry browserEntry);

    ImageLoader getImageLoader();

    ViewType getViewType();

    boolean isChecked(BrowserEntry browserEntry);

    boolean isSelected(BrowserEntry browserEntry);

    boolean isSizeAllowed(FsFile fsFile);

    void select(BrowserEntry browserEntry);

    boolean shouldCacheImage(FsFile fsFile);

    boolean shouldLoadThumbnail(FsFile fsFile);

    /**
     * The key returned depends on sortType, so one file can sort differently per mode.
     */
    String getSortKey(FsFile fsFile, SortType sortType);

    void toggleSelection(BrowserEntry browserEntry);
}
