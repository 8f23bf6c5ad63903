package app.math;

import kotlin.math.MathKt;

/**
 * Thin static pass-throughs; results and edge cases are exactly those of MathKt.
 */
public abstract class RoundingUtils {
   public static int roundToInt(double value) {
      return MathKt.roundToInt(value);
   }

   public static int roundToInt(float value) {
      return MathKt.roundToInt(value);
   }
}
