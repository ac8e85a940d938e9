/*
 * A submenu whose root is found by following parent links up to a menu that returns itself.
 */
package menu;

public class SubMenuModel extends MenuModel {
    public final MenuModel parent;

    public SubMenuModel(MenuModel parent) {
        this.parent = parent;
    }

    @Override
    public MenuModel root() {
        return parent.root();
    }
}
