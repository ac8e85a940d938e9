/*
 * Mutable email fields: a type code plus address, subject and body.
 */
package mlfields;

public class EmailFields {
    public int type;
    public String address, subject, body;
}
