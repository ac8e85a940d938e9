/*
 * An empty interface standing for the continuation that collectors receive with each emitted
 * value.
 */
package continuations;

public interface ResumeHandle {
}
