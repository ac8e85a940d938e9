/*
 * Wraps one value; the kind argument is accepted but never stored.
 */
package wrappers;

// Kind 23 holds a calendar date-time's raw value.
public class ValueBox {
    public final Object value;

    public ValueBox(int kind, Object value) {
        this.value = value;
    }
}
