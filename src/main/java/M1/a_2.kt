package M1

open class a_2(@JvmField val i: Any?)
