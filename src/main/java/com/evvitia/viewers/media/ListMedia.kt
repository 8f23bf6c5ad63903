/*
 * Media object built from the item at index 0 of a `LockableMediaList`.
 */
package com.evvitia.viewers.media

import org.videolan.libvlc.Media

class ListMedia(list: LockableMediaList) : Media(list, 0)
