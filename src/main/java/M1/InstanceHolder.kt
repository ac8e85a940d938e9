package M1

open class InstanceHolder(@JvmField val i: Any?)
