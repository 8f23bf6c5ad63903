/*
 * Starts and stops NoklServerService for the server manager through WorkerServiceStarter, which
 * receives the service class, the manager, the app and the logger; every behavior comes from the
 * base class.
 */
package com.zenrevan.androidclient.file.server;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import com.evvitia.filesystems.util.log.AppLogger;
import com.evvitia.filesystems.util.worker.WorkerServiceStarter;

public final class NoklServerServiceManager extends WorkerServiceStarter {
  public NoklServerServiceManager(Application app, AppLogger logger, NoklServerManager serverManager) {
    super(NoklServerService.class, serverManager, app, logger);
    Intrinsics.checkNotNullParameter(app, "app");
    Intrinsics.checkNotNullParameter(logger, "logger");
    Intrinsics.checkNotNullParameter(serverManager, "serverManager");
  }
}
