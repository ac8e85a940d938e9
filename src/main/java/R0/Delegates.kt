/*
 * Declares one empty interface and one empty open class.
 */
package R0

interface h_2

open class b_2
