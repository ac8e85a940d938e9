package H0

// Flags a: four 4-bit fields (child start vs parent start, child start vs parent end, child end vs
// parent start, child end vs parent end), each a set of GT = 1, LT = 2, EQ = 4; an empty field is not tested.
class BoundFlags {
    var a = 0
    var b = 0
    var c = 0
    var d = 0
    var e = 0

    fun a(): Boolean = listOf(d to b, d to c, e to b, e to c).withIndex().all { (i, p) ->
        val field = a shr 4 * i and 7
        field == 0 || field and (if (p.first > p.second) 1 else if (p.first < p.second) 2 else 4) != 0
    }
}
