package norlavo.capture

import norlavo.NorlaVo

/**
 * Runs the optional uiChangeCallback first, then recorder.refresh(), on every call.
 */
class UiChangeLambda(private val recorder: NorlaVo) : () -> Unit {
    override fun invoke() {
        recorder.uiChangeCallback?.invoke()
        recorder.refresh()
    }
}
