package S2

class l_2 {
    var a = false
}
