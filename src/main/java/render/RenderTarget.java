/*
 * A surface that takes a FlutterRenderer and can be resumed or detached.
 */
package render;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

public interface RenderTarget {
    void setRenderer(FlutterRenderer renderer);

    void resume();

    void detach();
}
