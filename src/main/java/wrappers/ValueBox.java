package wrappers;

// Kind 23 holds a calendar date-time's raw value.
public class ValueBox {
    public final int kind;
    public final Object value;

    public ValueBox(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }
}
