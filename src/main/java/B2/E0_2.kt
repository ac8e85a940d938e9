package B2

open class E0_2
