// Stand-in for the Flutter engine's renderer: keeps its "displaying Flutter UI" listeners.
package io.flutter.embedding.engine.renderer;

import java.util.LinkedHashSet;
import java.util.Set;

public class FlutterRenderer {
    public final Set<Runnable> listeners = new LinkedHashSet<>();

    public void a(Runnable listener) {
        listeners.add(listener);
    }

    public void f(Runnable listener) {
        listeners.remove(listener);
    }
}
