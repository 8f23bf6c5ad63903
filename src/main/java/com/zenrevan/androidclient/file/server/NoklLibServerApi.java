/*
 * Implements FileServerController by forwarding each call to static NoklLib functions. Null
 * arguments are rejected before the library is called. start learns of failure from the boolean
 * result and a SibErrorInfo the library fills in, then throws that object; shareFolder learns of
 * failure from the OperationProgress it passes along.
 */
package com.zenrevan.androidclient.file.server;

import kotlin.jvm.internal.Intrinsics;

import com.zenrevan.androidclient.lib.NoklLib;
import com.evvitia.filesystems.file.server.FileServerCallback;
import com.evvitia.filesystems.file.server.FileServerController;
import com.evvitia.filesystems.operations.OperationProgress;
import com.evvitia.lib_util.SibErrorInfo;

public final class NoklLibServerApi implements FileServerController {
  @Override
  public void addServable(String certAbsolutePath, String chainAbsolutePath, String keyAbsolutePath) {
    Intrinsics.checkNotNullParameter(certAbsolutePath, "certAbsolutePath");
    Intrinsics.checkNotNullParameter(chainAbsolutePath, "chainAbsolutePath");
    Intrinsics.checkNotNullParameter(keyAbsolutePath, "keyAbsolutePath");
    NoklLib.SetCertificatePaths(certAbsolutePath, chainAbsolutePath, keyAbsolutePath);
  }

  @Override
  public void start(FileServerCallback callback, String[] partitionNames, String[] partitionUrls) {
    try {
      Intrinsics.checkNotNullParameter(callback, "callback");
      Intrinsics.checkNotNullParameter(partitionNames, "partitionNames");
      Intrinsics.checkNotNullParameter(partitionUrls, "partitionUrls");
      SibErrorInfo errorInfo = new SibErrorInfo();
      // A false result means the library filled errorInfo, and that object is thrown as the
      // failure.
      if(!NoklLib.StartFileServer(callback, partitionNames, partitionUrls, errorInfo))
        throw errorInfo;
    } catch (Throwable thrown) {
      // The catch rethrows everything unwrapped, checked or not; sneakyThrow never returns, and
      // the throw only satisfies the compiler.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void stop() {
    NoklLib.StopFileServer();
  }

  @Override
  public int getPort() {
    return NoklLib.GetServerPort();
  }

  @Override
  public boolean isRunning() {
    return NoklLib.IsFileServerRunning();
  }

  @Override
  public void shareFolder(String certAbsolutePath, String chainAbsolutePath, String keyAbsolutePath, OperationProgress progress) {
    Intrinsics.checkNotNullParameter(certAbsolutePath, "certAbsolutePath");
    Intrinsics.checkNotNullParameter(chainAbsolutePath, "chainAbsolutePath");
    Intrinsics.checkNotNullParameter(keyAbsolutePath, "keyAbsolutePath");
    Intrinsics.checkNotNullParameter(progress, "progress");
    NoklLib.LoadCertificates(certAbsolutePath, chainAbsolutePath, keyAbsolutePath, progress);
    // Loading reports problems into progress; this call raises them once loading returns.
    progress.throwOnError();
  }

  // Rethrows a checked throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so the original throwable is rethrown as is.
    throw (T) thrown;
  }
}
