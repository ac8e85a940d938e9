/*
 * Throws IllegalArgumentException carrying the given message when the condition is false.
 */
package D1;

public final class Preconditions extends mlfields.Checks {
    public static void checkArgument(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
