/*
 * Maps an input to a FutureResult, or fails with OperationException before any future is returned.
 */
package async;

public interface AsyncTransform {
    FutureResult apply(Object input) throws errors.OperationException;
}
