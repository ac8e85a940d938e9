/*
 * An open holder for one object reference, exposed to Java as a public field.
 */
package M1

open class InstanceHolder(@JvmField val instance: Any?)
