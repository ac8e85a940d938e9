/*
 * Holds a menu callback that callers set and read directly.
 */
package widget;

public class MenuPresenter {
    public menu.MenuCallback callback;
}
