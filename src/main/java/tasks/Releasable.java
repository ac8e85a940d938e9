/*
 * A single-method callback, invoked to release whatever its implementer holds.
 */
package tasks;

public interface Releasable {
    void release();
}
