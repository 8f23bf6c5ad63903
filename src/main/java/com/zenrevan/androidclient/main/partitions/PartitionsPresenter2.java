/*
 * Declares what PartitionsAdapter needs from its owner: an image loader and a row-click callback.
 */
package com.zenrevan.androidclient.main.partitions;

import com.evvitia.viewers.image.loader.ImageLoader;

import app.partition.Partition;

public interface PartitionsPresenter2 {
    ImageLoader getImageLoader();

    void onEntryClick(Partition partition);
}
