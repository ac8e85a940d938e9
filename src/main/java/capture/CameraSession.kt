/*
 * Tracks a camera session's lifecycle state and its pending open task, with a lock object for
 * callers that coordinate on it; finishClose moves the state straight to RELEASED.
 */
package capture

import java.util.concurrent.Future

class CameraSession {
    @JvmField val lock = Any()
    // The session is its own opener: stop() cancels the pending open.
    @JvmField val opener = this
    @JvmField var state = State.UNINITIALIZED
    @JvmField var pending: Future<*>? = null

    fun stop() {
        // Does nothing when pending is null; cancel(true) may interrupt a running open, and the
        // state is left unchanged.
        pending?.cancel(true)
    }

    fun finishClose() {
        state = State.RELEASED
    }

    enum class State { UNINITIALIZED, INITIALIZED, GET_SURFACE, OPENED, OPENING, CLOSED, RELEASING, RELEASED }
}
