/*
 * Each collect emits the constructor's values in order, starting again from the first on every new
 * collection.
 */
package c3

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FlowOf(private vararg val values: Any?) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        for (v in values) collector.emit(v)
    }
}
