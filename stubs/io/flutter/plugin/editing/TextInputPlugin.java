// Stand-in for the Flutter text-input plugin: the fields MultiAdapter reads and writes, and the two calls it makes.
package io.flutter.plugin.editing;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import input.EditState;
import input.InputConfig;

public class TextInputPlugin {
    public final View view;
    public final InputMethodManager inputMethodManager;
    public InputTarget inputTarget;
    public InputConfig configuration;
    public ListenableEditingState editable;
    public boolean restartInputPending, p;
    public InputConnection lastInputConnection;
    public Rect focusedRect;
    public EditState lastEditingState;
    // The configuration whose autofill is in effect.
    public InputConfig autofillConfiguration;

    public TextInputPlugin(View view) {
        this.view = view;
        inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        editable = new ListenableEditingState(null, view);
    }

    // Drops the previous client.
    public void clearTextInputClient() {
        // Null here; Flutter's plugin instead sets a NO_TARGET target and returns without clearing
        // anything for a virtual-display platform view.
        inputTarget = null;
        configuration = null;
        autofillConfiguration = null;
        focusedRect = null;
    }

    public void updateAutofillConfiguration(InputConfig config) {
        autofillConfiguration = config.autofill != null ? config : null;
    }
}
