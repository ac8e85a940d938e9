package app.adapter;

public final class TextUtil {
    public static String concat(String prefix, int value) {
        return prefix + value;
    }
}
