package app.time;

import android.os.SystemClock;

import kotlin.time.DurationUnit;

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
   * @return the time elapsed since boot as a duration value
   */
  @Override
  public long monotonicMicros() {
    kotlin.time.Duration.Companion monotonic = kotlin.time.Duration.Companion;
    // elapsedRealtime counts from boot and keeps running through deep sleep, so intervals include
    // sleep time.
    return kotlin.time.DurationKt.toDuration(SystemClock.elapsedRealtime(), DurationUnit.MILLISECONDS);
  }

  public static final class Companion {
    private Companion() {}
  }
}
