/*
 * A phone number with its integer type code, fixed once constructed.
 */
package barcodes;

public class PhoneEntry {
    public final String number;
    public final int type;

    public PhoneEntry(String number, int type) {
        this.number = number;
        this.type = type;
    }
}
