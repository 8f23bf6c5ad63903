package app.math;

/**
 * Thin static pass-throughs; results and edge cases are exactly those of RoundingBase.
 */
public abstract class RoundingUtils extends RoundingBase {
   public static int roundToInt(double value) {
      return RoundingBase.roundToInt(value);
   }

   public static int roundToInt(float value) {
      return RoundingBase.roundToInt(value);
   }
}
