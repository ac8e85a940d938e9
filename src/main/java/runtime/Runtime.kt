/*
 * Runtime value types plus an executor source. ExecutorModule's single shared instance returns a
 * new single-thread executor on every get(), so each caller gets a separate thread, while the
 * other classes only hold what they are built with.
 */
package runtime

import java.util.concurrent.Executors

class ExecutorModule private constructor() : provider.ValueSource {
    override fun get(): Any? = Executors.newSingleThreadExecutor()

    companion object {
        @JvmField val instance = ExecutorModule()
    }
}

class WorkScheduler(val context: Any?, val store: Any?, val clock: Any?)

class Scheduler(val executor: Any?, val backends: Any?, val work: Any?, val store: Any?)

class Initializer(val executor: Any?, val store: Any?, val work: Any?)

class TransportRuntime(val scheduler: Scheduler, val uploader: g1.Uploader, val initializer: Initializer)
