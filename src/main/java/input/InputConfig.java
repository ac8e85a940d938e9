/*
 * Holds the autofill Holder in a public field that is null until set.
 */
package input;

public class InputConfig {
    public common.Holder autofill;
}
