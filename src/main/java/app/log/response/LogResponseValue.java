/*
 * Immutable wait time in milliseconds, with equality and hashing based on that one number.
 */
package app.log.response;

final class LogResponseValue extends LogResponseBase {
   private final long nextRequestWaitMillis;

   LogResponseValue(long nextRequestWaitMillis) {
      this.nextRequestWaitMillis = nextRequestWaitMillis;
   }

   @Override
   public long getNextRequestWaitMillis() {
      return this.nextRequestWaitMillis;
   }

   @Override
   public boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (other instanceof LogResponseBase) {
         LogResponseBase response = (LogResponseBase)other;
         return this.nextRequestWaitMillis == response.getNextRequestWaitMillis();
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      // XORs the high and low 32-bit halves, then XORs 1000003; 1000 gives 1000 ^ 1000003 =
      // 999851, and 0 gives 1000003.
      long value = this.nextRequestWaitMillis;
      return (int)(value ^ value >>> 32) ^ 1000003;
   }

   @Override
   public String toString() {
      return "LogResponse{nextRequestWaitMillis=" + this.nextRequestWaitMillis + "}";
   }
}
