/*
 * A resolver takes a ResultCompleter, and ResultCompleter is a Completable with nothing added.
 */
package resolver

interface CompleterResolver {
    fun attachCompleter(completer: ResultCompleter): Any?
}

class ResultCompleter : common.Completable()
