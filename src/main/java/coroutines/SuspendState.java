/*
 * An enum with exactly one constant, COROUTINE_SUSPENDED.
 */
package coroutines;

public enum SuspendState {
    COROUTINE_SUSPENDED
}
