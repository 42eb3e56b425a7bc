/*
 * One key and value of a request's query string.
 */
package norlavo.capture

internal class QueryParam(
    val key: String,
    val value: String,
)
