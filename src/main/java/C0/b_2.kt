package C0

open class b_2
