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
            setEditingState(initial);
        }
    }

    public void addListener(TextInputPlugin listener) {
        listeners.add(listener);
    }

    public void removeListener(TextInputPlugin listener) {
        listeners.remove(listener);
    }

    public void setEditingState(EditState state) {
        // Copies only the text; Flutter's also sets the selection and notifies listeners.
        text = state.text;
    }
}
