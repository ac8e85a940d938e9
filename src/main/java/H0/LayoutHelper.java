/*
 * Exposes a parent's start and end and each child's start and end, which are the positions
 * BoundFlags compares.
 */
package H0;

import android.view.View;

public interface LayoutHelper {
    int getParentStart();

    int getParentEnd();

    View getChildAt(int index);

    int getChildStart(View view);

    int getChildEnd(View view);
}
