/*
 * Pairs a view with its renderer and a ready-made listener that sets the view's alpha to 1, fully
 * opaque.
 */
package render;

import android.view.View;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

public class RenderView {
    public final View view;
    // Shows the view once the renderer displays Flutter UI.
    public final Runnable uiListener;
    public FlutterRenderer renderer;

    public RenderView(View view) {
        this.view = view;
        uiListener = () -> view.setAlpha(1f);
    }
}
