/*
 * Immutable text together with the start and end of its composing region, set once at
 * construction.
 */
package input;

public class EditState {
    public final String text;
    public final int composingStart, composingEnd;

    public EditState(String text, int composingStart, int composingEnd) {
        this.text = text;
        this.composingStart = composingStart;
        this.composingEnd = composingEnd;
    }
}
