/*
 * Returns a ContextHolder's Application, throwing via Dagger's provides null check if it is null.
 */
package app.context;

import android.app.Application;

import dagger.internal.Preconditions;

public abstract class ApplicationUtil implements javax.inject.Provider {

  public static Application applicationOf(ContextHolder holder) {
    return Preconditions.checkNotNullFromProvides(holder.getApplication());
  }
}
