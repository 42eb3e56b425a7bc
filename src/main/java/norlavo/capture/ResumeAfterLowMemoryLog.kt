/*
 * Stateless singleton that supplies a fixed message when replay resumes after low memory.
 */
package norlavo.capture

internal object ResumeAfterLowMemoryLog : () -> String {
    override fun invoke(): String = "No longer in low memory state, resuming session replay"
}
