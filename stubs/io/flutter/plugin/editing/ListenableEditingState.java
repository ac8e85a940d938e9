// Stand-in for the Flutter text-input plugin's editing state: keeps the text it is given and its listeners.
package io.flutter.plugin.editing;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import input.EditState;

public class ListenableEditingState {
    public final List<TextInputPlugin> listeners = new ArrayList<>();
    public String text = "";

    public ListenableEditingState(EditState initial, View view) {
        if (initial != null) {
            f(initial);
        }
    }

    public void a(TextInputPlugin listener) {
        listeners.add(listener);
    }

    public void e(TextInputPlugin listener) {
        listeners.remove(listener);
    }

    public void f(EditState state) {
        text = state.text;
    }
}
