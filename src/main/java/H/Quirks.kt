package H

object Quirks {
    @JvmField
    val a = A.DeviceQuirks()
}
