/*
 * A positional record whose meaning depends on which builder filled it. Callers index parts by the
 * order below, and the varargs array is kept without copying.
 */
package widget;

// A person name (formatted, pronunciation, prefix, first, middle, last, suffix), a contact (name, organization,
// title, phones, emails, urls, addresses) or a calendar event (summary, description, location, organizer, status,
// start, end), in that order.
public class FieldRecord {
    public final Object[] parts;

    public FieldRecord(Object... parts) {
        this.parts = parts;
    }
}
