package b1

// A transport context: the backend its events go to.
class TransportContext(@JvmField val backendName: String)
