/*
 * A Future whose result may be any value, including null.
 */
package async

interface FutureResult : java.util.concurrent.Future<Any?>
