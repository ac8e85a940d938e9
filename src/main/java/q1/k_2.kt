package q1

class k_2(val a: String)
