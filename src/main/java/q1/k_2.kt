package q1

class k_2(apiName: String)
