package S2

class BooleanFlag {
    var a = false
}
