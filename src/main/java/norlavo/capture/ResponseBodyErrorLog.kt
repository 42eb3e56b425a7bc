/*
 * Supplies a fixed log message for a response body that could not be read.
 */
package norlavo.capture

internal class ResponseBodyErrorLog : () -> String {
    override fun invoke(): String = "Error: Unable to read response body"
}
