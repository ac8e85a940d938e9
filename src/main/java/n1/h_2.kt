/*
 * Declares an empty interface with no members.
 */
package n1

interface h_2
