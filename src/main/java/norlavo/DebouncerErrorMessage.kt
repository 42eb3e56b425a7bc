/*
 * Supplies a fixed log message for debouncer failures, built only when invoked.
 */
package norlavo

internal object DebouncerErrorMessage : () -> String {
    override fun invoke(): String = "Debouncer error"
}
