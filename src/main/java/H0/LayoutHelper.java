package H0;

import android.view.View;

public interface LayoutHelper {
    int t();

    int r();

    View n(int index);

    int x(View view);

    int v(View view);
}
