/*
 * Receives one value per emit call, with a continuation, and returns an Object result.
 */
package flow;

public interface StreamCollector {
    Object emit(Object value, continuations.ResumeHandle continuation);
}
