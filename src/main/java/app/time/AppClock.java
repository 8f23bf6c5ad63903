package app.time;

import android.os.SystemClock;

/** Android-backed clock provider for the rest of the application. */
public final class AppClock implements Clock {
  public static final Companion Companion = new Companion();

  /**
   * Provides the current wallMicros.
   *
   * @return the current epoch time in microseconds
   */
  @Override
  public long wallMicros() {
    // Precision stays at milliseconds: 1234 ms becomes 1234000 µs.
    return System.currentTimeMillis() * 1000L;
  }

  /**
   * Provides monotonicMicros.
   *
   * @return the time elapsed since boot in microseconds
   */
  @Override
  public long monotonicMicros() {
    // elapsedRealtime counts from boot and keeps running through deep sleep, so intervals include
    // sleep time.
    return SystemClock.elapsedRealtime() * 1000L;
  }

  public static final class Companion {
    private Companion() {}
  }
}
