package com.evvitia.filesystems.util.lifecycle;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * Holds the IO dispatcher: the production one by default, replaceable through {@link #setIO}.
 */
public final class AppDispatchers {
  public static final AppDispatchers INSTANCE = new AppDispatchers();

  private AppDispatchers() {
  }

  /**
   * volatile so a dispatcher set through setIO is seen by readers on any thread.
   */
  public static volatile CoroutineDispatcher IO = Dispatchers.getIO();

  public final CoroutineDispatcher getIO() {
    return IO;
  }

  /**
   * Affects only later getIO calls; dispatchers already obtained are unchanged.
   */
  public final void setIO(CoroutineDispatcher newValue) {
    Intrinsics.checkNotNullParameter(newValue, "<set-?>");
    IO = newValue;
  }
}
