/*
 * A person's name split into formatted, pronunciation and part fields.
 */
package mlfields;

public class NameFields {
    public String formatted, pronunciation, prefix, first, middle, last, suffix;
}
