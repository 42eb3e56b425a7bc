package norlavo.capture

/**
 * Fixed message with no state.
 */
private class ResponseBodyErrorLog : () -> String {
    override fun invoke(): String = "Error: Unable to read response body"
}
