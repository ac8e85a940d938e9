/*
 * Immutable email record: a type code plus address, subject and body strings, all set once in the
 * constructor.
 */
package barcodes;

public class EmailEntry {
    public final int type;
    public final String address, subject, body;

    public EmailEntry(int type, String address, String subject, String body) {
        this.type = type;
        this.address = address;
        this.subject = subject;
        this.body = body;
    }
}
