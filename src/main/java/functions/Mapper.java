/*
 * Maps one object to another and may fail with the checked OperationException.
 */
package functions;

public interface Mapper {
    Object map(Object input) throws errors.OperationException;
}
