/*
 * Mutable address fields: a type code and the address lines.
 */
package mlfields;

public class AddressFields {
    public int type;
    public String[] lines;
}
