/*
 * A d1.Provider under another name, adding no methods.
 */
package provider;

public interface ValueSource extends d1.Provider {
}
