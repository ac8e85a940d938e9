package factories

class ContextDerivedFactory(contextProvider: inject.InstanceProvider, kind: Int) : c1.f_2(contextProvider, kind)
