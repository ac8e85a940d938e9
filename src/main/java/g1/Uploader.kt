package g1

class Uploader(@JvmField val c: Any?)
