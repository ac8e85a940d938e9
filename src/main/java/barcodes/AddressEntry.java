/*
 * Pairs an address type code with its lines; the lines array is kept as passed.
 */
package barcodes;

public class AddressEntry {
    public final int type;
    public final String[] lines;

    public AddressEntry(int type, String[] lines) {
        this.type = type;
        this.lines = lines;
    }
}
