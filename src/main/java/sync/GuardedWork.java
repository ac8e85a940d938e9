/*
 * A unit of work that is run once for its single result, returned as an Object.
 */
package sync;

public interface GuardedWork {
    Object execute();
}
