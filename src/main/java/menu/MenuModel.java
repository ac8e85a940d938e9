/*
 * A menu that is its own root and tells its callback when it closes; close does nothing while
 * callback is null.
 */
package menu;

public class MenuModel {
    public MenuCallback callback;

    public MenuModel root() {
        return this;
    }

    public void close(boolean allMenusAreClosing) {
        if (callback != null) {
            callback.onCloseMenu(this, allMenusAreClosing);
        }
    }
}
