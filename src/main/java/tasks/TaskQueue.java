/*
 * An ArrayDeque of Runnables under its own type, adding no behavior.
 */
package tasks;

public class TaskQueue extends java.util.ArrayDeque<Runnable> {
}
