package render;

import io.flutter.embedding.engine.renderer.m_2;

public interface RenderTarget {
    void setRenderer(m_2 renderer);

    void resume();

    void detach();
}
