// Stand-in for the Flutter text-input plugin: the fields MultiAdapter reads and writes, c() and d(config).
package io.flutter.plugin.editing;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import input.EditState;
import input.InputConfig;

public class m_2 {
    public final View a;
    public final InputMethodManager b;
    public l_2 e;
    public InputConfig f;
    public g_2 h_3;
    public boolean i, p;
    public InputConnection j;
    public Rect m;
    public EditState o;
    // The configuration whose autofill is in effect.
    public InputConfig n;

    public m_2(View view) {
        a = view;
        b = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        h_3 = new g_2(null, view);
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
