/*
 * Groups four value sources and one instance provider as public mutable fields, with no logic of
 * its own.
 */
package runtime;

public class TransportComponent {
    public provider.ValueSource executorProvider;
    public provider.ValueSource backendRegistryProvider;
    public provider.ValueSource storeProvider;
    public provider.ValueSource runtimeProvider;
    public inject.InstanceProvider contextProvider;
}
