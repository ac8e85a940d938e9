/*
 * Compares a child's start and end with a parent's start and end. matches is true only when every
 * non-empty flag field allows the actual relation for its pair.
 */
package H0

// flags: four 4-bit fields (child start vs parent start, child start vs parent end, child end vs
// parent start, child end vs parent end), each a set of GT = 1, LT = 2, EQ = 4; an empty field is not tested.
class BoundFlags {
    var flags = 0
    var parentStart = 0
    var parentEnd = 0
    var childStart = 0
    var childEnd = 0

    fun matches(): Boolean = listOf(childStart to parentStart, childStart to parentEnd, childEnd to parentStart, childEnd to parentEnd).withIndex().all { (i, p) ->
        val field = flags shr 4 * i and 7
        field == 0 || field and (if (p.first > p.second) 1 else if (p.first < p.second) 2 else 4) != 0
    }
}
