/*
 * Wraps a parent ViewGroup, reading its children and padding on demand while caching its width.
 */
package recycler;

import android.view.View;
import android.view.ViewGroup;

public class ChildLayout {
    public final ViewGroup parent;
    public int width;

    public ChildLayout(ViewGroup parent) {
        this.parent = parent;
        this.width = parent.getWidth();
        // The listener keeps width current after each layout pass, so bounds from 0 to 1080 give
        // 1080; before the first layout getWidth() returns 0. It is never removed and lives as
        // long as the parent.
        parent.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> width = right - left);
    }

    public View childAt(int index) {
        return parent.getChildAt(index);
    }

    public int paddingStart() {
        return parent.getPaddingStart();
    }

    public int paddingEnd() {
        return parent.getPaddingEnd();
    }
}
