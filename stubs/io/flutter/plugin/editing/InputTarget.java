// Stand-in for the Flutter text-input plugin's input target (type and id).
package io.flutter.plugin.editing;

public class InputTarget {
    public final InputTargetType type;
    public final int id;

    public InputTarget(InputTargetType type, int id) {
        this.type = type;
        this.id = id;
    }
}
