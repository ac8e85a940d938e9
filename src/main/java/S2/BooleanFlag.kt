/*
 * A mutable boolean box, starting false, that is shared by reference, as DropWhileCollector shares
 * its flag.
 */
package S2

class BooleanFlag {
    var value = false
}
