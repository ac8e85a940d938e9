// Stand-in for the Flutter text-input plugin's editing state: keeps the text it is given and its listeners.
package io.flutter.plugin.editing;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import input.EditState;

public class g_2 {
    public final List<m_2> listeners = new ArrayList<>();
    public String text = "";

    public g_2(EditState initial, View view) {
        if (initial != null) {
            f(initial);
        }
    }

    public void a(m_2 listener) {
        listeners.add(listener);
    }

    public void e(m_2 listener) {
        listeners.remove(listener);
    }

    public void f(EditState state) {
        text = state.text;
    }
}
