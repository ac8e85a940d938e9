package cct

class CctBackend(@JvmField val readTimeout: Int, @JvmField val encoder: wrappers.ValueBox)
