// Stand-in for the Flutter text-input plugin's input target (type and id).
package io.flutter.plugin.editing;

public class InputTarget {
    public final InputTargetType b;
    public final int id;

    public InputTarget(InputTargetType type, int id) {
        this.b = type;
        this.id = id;
    }
}
