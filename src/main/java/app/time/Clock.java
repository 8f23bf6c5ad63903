package app.time;

/** Clock abstraction that separates wall-clock timestamps from monotonic timers. */
public interface Clock {
  /**
   * Both methods return microseconds; only monotonicMicros suits measuring elapsed intervals.
   */
  long wallMicros();

  long monotonicMicros();
}
