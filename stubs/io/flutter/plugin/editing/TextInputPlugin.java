// Stand-in for the Flutter text-input plugin: the fields MultiAdapter reads and writes, c() and d(config).
package io.flutter.plugin.editing;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import input.EditState;
import input.InputConfig;

public class TextInputPlugin {
    public final View a;
    public final InputMethodManager b;
    public InputTarget e;
    public InputConfig f;
    public ListenableEditingState editable;
    public boolean i, p;
    public InputConnection j;
    public Rect m;
    public EditState o;
    // The configuration whose autofill is in effect.
    public InputConfig n;

    public TextInputPlugin(View view) {
        a = view;
        b = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        editable = new ListenableEditingState(null, view);
    }

    // Drops the previous client.
    public void c() {
        e = null;
        f = null;
        n = null;
        m = null;
    }

    public void d(InputConfig config) {
        n = config.autofill != null ? config : null;
    }
}
