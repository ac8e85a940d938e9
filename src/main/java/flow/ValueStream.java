/*
 * Collection entry point: collectFlow takes a StreamCollector and a continuation and returns an
 * Object result.
 */
package flow;

public interface ValueStream {
    Object collectFlow(StreamCollector collector, continuations.ResumeHandle continuation);
}
