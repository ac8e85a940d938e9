/*
 * Passes an InstanceProvider and a kind to ContextDerivedProvider, adding no behaviour.
 */
package factories

class ContextDerivedFactory(contextProvider: inject.InstanceProvider, kind: Int) : c1.ContextDerivedProvider(contextProvider, kind)
