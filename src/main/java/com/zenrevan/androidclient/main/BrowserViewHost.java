/*
 * Contract a host implements so callers can set its current sidebar item and read its image loader
 * and view type.
 */
package com.zenrevan.androidclient.main;

import com.evvitia.filesystems.file.browser.FileBrowser.ViewType;
import com.evvitia.viewers.image.loader.ImageLoader;

public interface BrowserViewHost {

    void setItem(SidebarItem sidebarItem);

    ImageLoader getImageLoader();

    ViewType getViewType();

}
