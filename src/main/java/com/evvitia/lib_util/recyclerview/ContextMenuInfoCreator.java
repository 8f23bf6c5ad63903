/*
 * Empty interface that declares no methods.
 */
package com.evvitia.lib_util.recyclerview;

public interface ContextMenuInfoCreator {
}
