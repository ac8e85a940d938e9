package b1

// A transport context: the backend its events go to.
class b_2(@JvmField val a: String)
