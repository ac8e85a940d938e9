/*
 * Builds one of two runtime objects from three stored slots each time get() is called, choosing by
 * kind; the slots are kept as given and unwrapped only when get() runs.
 */
package app.adapter;

// Kind 24 builds the work scheduler, kind 22 the runtime; an upload request reads the three slots.
public class TripleRecord implements provider.ValueSource {
    public final Object first;
    public final Object second;
    public final Object third;
    private final int kind;

    public TripleRecord(Object first, Object second, Object third, int kind, boolean flag) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public Object get() {
        if (kind == 22) {
            return new runtime.TransportRuntime((runtime.Scheduler) value(first), (g1.Uploader) value(second), (runtime.Initializer) value(third));
        }
        // Every kind other than 22 lands here, not just 24; first must be an M1.InstanceHolder and
        // second a d1.Provider, while third is passed on without unwrapping.
        return new runtime.WorkScheduler(((M1.InstanceHolder) first).instance, value(second), third);
    }

    /**
     * Unwraps a slot by calling its provider; a slot that is not a d1.Provider throws
     * ClassCastException.
     */
    private static Object value(Object source) {
        return ((d1.Provider) source).get();
    }
}
