/*
 * An empty marker interface with no members.
 */
package widget;

public interface PresenterHook {
}
