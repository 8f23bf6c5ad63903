package app.context;

import android.app.Application;

import w4.d_2;

public abstract class ApplicationUtil implements x4.a_2 {

  /**
   * Gets the Application behind the holder's stored context.
   */
  public static Application applicationOf(ContextHolder holder) {
    return d_2.d(holder.getApplication());
  }
}
