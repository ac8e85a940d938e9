/*
 * One shared DeviceQuirks, so the brand and model are matched once, when this object is first
 * used.
 */
package H

object Quirks {
    @JvmField
    val device = A.DeviceQuirks()
}
