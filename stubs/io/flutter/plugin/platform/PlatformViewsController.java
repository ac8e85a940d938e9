// Stand-in for the Flutter platform-views controller: its views by id.
package io.flutter.plugin.platform;

import android.util.SparseArray;
import android.view.View;

public class PlatformViewsController {
    public final SparseArray<View> platformViews = new SparseArray<>();
}
