/*
 * Static checks that throw NullPointerException or IllegalStateException when a reference or
 * condition fails.
 */
package v4;

public abstract class Preconditions {
    public static <T> T requireNonNull(T reference) {
        // Calling getClass on null throws a NullPointerException that carries no message.
        reference.getClass();
        return reference;
    }

    public static <T> T requireNonNull(T reference, String message) {
        if (reference != null) {
            return reference;
        }
        throw new NullPointerException(message);
    }

    public static void checkState(boolean expression, String format, Object... args) {
        if (!expression) {
            // The format string is applied only when the check fails.
            throw new IllegalStateException(String.format(format, args));
        }
    }
}
