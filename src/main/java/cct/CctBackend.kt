/*
 * Carries a backend's read timeout and request encoder; the one-argument constructor registers an
 * object encoder only for BatchedLogRequest, with no value encoders and no fallback.
 */
package cct

import transport.BatchedLogRequest

class CctBackend(@JvmField val readTimeout: Int, @JvmField val encoder: wrappers.ValueBox) {
    /** The request body `{"logRequest":[…]}`, with null fields left out. */
    constructor(readTimeout: Int) : this(readTimeout, wrappers.ValueBox(0, json.EncoderRegistry(
        mapOf(BatchedLogRequest::class.java to json.Encoder { v, out -> out.add("logRequest", (v as BatchedLogRequest).logRequest) }),
        mapOf(), null, true)))
}
