/*
 * Wraps primitives in boxed objects. The int and long methods allocate a new object on every call,
 * while the boolean method returns the shared Boolean constants.
 */
package coroutines.internal;

public abstract class BoxingKt {
   public static final Integer boxInt(int value) {
      return new Integer(value);
   }

   public static final Boolean boxBoolean(boolean value) {
      return Boolean.valueOf(value);
   }

   public static final Long boxLong(long value) {
      return new Long(value);
   }
}
