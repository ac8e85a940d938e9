/*
 * Holds a date-time only as its raw, unparsed string.
 */
package mlfields;

public class DateTimeFields {
    public String rawValue;
}
