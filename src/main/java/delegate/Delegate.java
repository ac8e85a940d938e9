/*
 * An empty interface for objects that can be installed as a delegate.
 */
package delegate;

public interface Delegate {
}
