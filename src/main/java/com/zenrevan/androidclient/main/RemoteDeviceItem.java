/*
 * One shared sidebar entry, created once, with the ic_server_mac icon, the remote_device string as
 * its title and no subtitle.
 */
package com.zenrevan.androidclient.main;

import app.resources3.DrawableIds;
import app.resources3.StringIds;

import com.evvitia.filesystems.util.ui.ResourceUiText;

public final class RemoteDeviceItem extends SidebarItem {

    public static final RemoteDeviceItem instance = new RemoteDeviceItem();

    private RemoteDeviceItem() {
        super(DrawableIds.ic_server_mac, new ResourceUiText(StringIds.remote_device, null, 2, null), null, null);
    }

}
