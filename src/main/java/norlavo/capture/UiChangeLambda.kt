package norlavo.capture

import com.amplitude.android.sessionreplay.a_2

/**
 * Runs the optional uiChangeCallback first, then recorder.a(), on every call.
 */
class UiChangeLambda(private val recorder: a_2) : () -> Unit {
    override fun invoke() {
        recorder.uiChangeCallback?.invoke()
        recorder.a()
    }
}
