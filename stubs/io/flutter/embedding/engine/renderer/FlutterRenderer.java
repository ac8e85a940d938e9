// Stand-in for the Flutter engine's renderer: keeps its "displaying Flutter UI" listeners.
package io.flutter.embedding.engine.renderer;

import java.util.LinkedHashSet;
import java.util.Set;

public class FlutterRenderer {
    public final Set<Runnable> listeners = new LinkedHashSet<>();

    /**
     * Only stores the listener; Flutter's renderer also calls it at once when Flutter UI is
     * already displayed.
     */
    public void addUiListener(Runnable listener) {
        listeners.add(listener);
    }

    public void removeUiListener(Runnable listener) {
        listeners.remove(listener);
    }
}
