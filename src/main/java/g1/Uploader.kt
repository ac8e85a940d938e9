/*
 * Holds the event store an uploader works with, exposed as a Java field.
 */
package g1

class Uploader(@JvmField val eventStore: Any?)
