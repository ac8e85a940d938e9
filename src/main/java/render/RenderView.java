package render;

import android.view.View;

import io.flutter.embedding.engine.renderer.m_2;

public class RenderView {
    public final View view;
    // Shows the view once the renderer displays Flutter UI.
    public final Runnable uiListener;
    public m_2 renderer;

    public RenderView(View view) {
        this.view = view;
        uiListener = () -> view.setAlpha(1f);
    }
}
