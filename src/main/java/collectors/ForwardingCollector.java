/*
 * Wraps a downstream StreamCollector: emit hands each value and its continuation straight on and
 * returns the downstream's result as is.
 */
package collectors;

import continuations.ResumeHandle;
import flow.StreamCollector;

// Kind 0 passes each value on unchanged.
public class ForwardingCollector implements StreamCollector {
    public final StreamCollector downstream;

    public ForwardingCollector(StreamCollector downstream, int kind) {
        this.downstream = downstream;
    }

    @Override
    public Object emit(Object value, ResumeHandle continuation) {
        return downstream.emit(value, continuation);
    }
}
