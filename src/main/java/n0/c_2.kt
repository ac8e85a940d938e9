/*
 * Declares an empty interface with no members.
 */
package n0

interface c_2
