package g1

class g_2(@JvmField val c: Any?)
