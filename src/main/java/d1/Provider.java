/*
 * A source of values: get takes no arguments and returns an object.
 */
package d1;

public interface Provider {
    Object get();
}
