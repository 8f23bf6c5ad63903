/*
 * Final application class; all of its injection behaviour comes from Hilt_NkProductionApp.
 */
package com.zenrevan.androidclient.base;

public final class NkProductionApp extends Hilt_NkProductionApp {
}
