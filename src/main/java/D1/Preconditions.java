package D1;

public final class Preconditions extends mlfields.Checks {
    public static void a(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void e(String message, boolean condition) {
        checkState(message, condition);
    }
}
