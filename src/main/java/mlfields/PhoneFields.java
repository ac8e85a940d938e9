/*
 * A mutable phone number with its integer type code.
 */
package mlfields;

public class PhoneFields {
    public String number;
    public int type;
}
