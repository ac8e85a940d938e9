/*
 * Accepts one Delegate through setDelegate.
 */
package delegate;

public interface DelegateHolder {
    void setDelegate(Delegate target);
}
