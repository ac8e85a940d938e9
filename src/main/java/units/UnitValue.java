/*
 * A singleton with a private constructor, so instance is its only value.
 */
package units;

public final class UnitValue {
    public static final UnitValue instance = new UnitValue();

    private UnitValue() {
    }
}
