/*
 * Throws IllegalStateException with the message when the condition is false.
 */
package mlfields;

public class Checks {
    public static void checkState(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
