/*
 * A checked exception type that adds no fields or methods.
 */
package com.evvitia.filesystems.util.app.install;

public final class AppInstaller$Exception extends Exception {
}
