/*
 * Looks up objects by type: get scans them in constructor order and returns the first that is an
 * instance of the class, so earlier ones win; with no match it returns null.
 */
package app.adapter;

public final class QuirkSet {
    private final Object[] quirks;

    public QuirkSet(Object... quirks) {
        this.quirks = quirks;
    }

    public <T> T get(Class<T> type) {
        for (Object quirk : quirks) {
            if (type.isInstance(quirk)) {
                return type.cast(quirk);
            }
        }
        return null;
    }
}
