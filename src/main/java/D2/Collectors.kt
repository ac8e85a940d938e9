package D2

// Forwards values while the predicate holds, then aborts the upstream with itself as owner.
class m_2(private val predicate: w0.p_2, private val downstream: c3.e_2) : c3.e_2 {
    override suspend fun emit(value: Any?) {
        if (!predicate.test(value)) throw d3.a_2(this)
        downstream.emit(value)
    }
}

// Drops values while the predicate holds; after the first miss (kept in the flag) forwards all.
class q_2(private val passed: S2.l_2, private val downstream: c3.e_2, private val predicate: w0.q_2) : c3.e_2 {
    override suspend fun emit(value: Any?) {
        if (!passed.a && !predicate.test(value)) passed.a = true
        if (passed.a) downstream.emit(value)
    }
}
