/*
 * Options built from an API name passed to the constructor.
 */
package q1

class ApiOptions(apiName: String)
