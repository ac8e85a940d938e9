package recycler;

import android.view.View;

/** H0.LayoutHelper's members under readable names. */
public interface ChildBoundsCallback extends H0.LayoutHelper {
    View getChildAt(int index);

    int getParentStart();

    int getParentEnd();

    int getChildStart(View view);

    int getChildEnd(View view);

    default int t() {
        return getParentStart();
    }

    default int r() {
        return getParentEnd();
    }

    default View n(int index) {
        return getChildAt(index);
    }

    default int x(View view) {
        return getChildStart(view);
    }

    default int v(View view) {
        return getChildEnd(view);
    }
}
