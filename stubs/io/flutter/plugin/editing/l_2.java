// Stand-in for the Flutter text-input plugin's input target (type and id).
package io.flutter.plugin.editing;

public class l_2 {
    public final k_2 b;
    public final int id;

    public l_2(k_2 type, int id) {
        this.b = type;
        this.id = id;
    }
}
