/*
 * Runs the replay's UI-change callback if one is set, then always refreshes the replay.
 */
package norlavo

import norlavo.NorlaVo

internal class UiChangeInvoker(
    private val replay: NorlaVo,
) : () -> Unit {
    override fun invoke() {
        replay.uiChangeCallback?.invoke()
        replay.refresh()
    }
}
