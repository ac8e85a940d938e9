/*
 * Menu callbacks: one returns a boolean when a submenu is opened, the other reports a menu
 * closing.
 */
package menu;

public interface MenuCallback {
    boolean onOpenSubMenu(SubMenuModel subMenu);

    void onCloseMenu(MenuModel menu, boolean allMenusAreClosing);
}
