/*
 * One shared sidebar entry, created once, with the ic_server_phone icon, the my_device string as
 * its title and no subtitle.
 */
package com.zenrevan.androidclient.main;

import app.resources3.DrawableIds;
import app.resources3.StringIds;

import com.evvitia.filesystems.util.ui.ResourceUiText;

public final class MyDeviceItem extends SidebarItem {

    public static final MyDeviceItem instance = new MyDeviceItem();

    private MyDeviceItem() {
        super(DrawableIds.ic_server_phone, new ResourceUiText(StringIds.my_device, null, 2, null), null, null);
    }

}
