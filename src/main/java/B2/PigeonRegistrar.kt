/*
 * An open class with no members, which other classes can extend.
 */
package B2

open class PigeonRegistrar
