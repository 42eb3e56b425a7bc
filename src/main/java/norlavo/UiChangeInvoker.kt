package norlavo

import com.amplitude.android.sessionreplay.SessionReplay

internal class UiChangeInvoker(
    private val replay: SessionReplay,
) : () -> Unit {
    /**
     * The optional callback runs first and is skipped when null. The refresh always follows.
     */
    override fun invoke() {
        replay.uiChangeCallback?.invoke()
        replay.refresh()
    }
}
