/*
 * Lazily builds a debug message naming the viewId of the Flutter view data being cleared.
 */
package norlavo

internal class FlutterClearLog(
    val holder: SessionScope,
) : () -> String {
    override fun invoke(): String = "[FlutterView] Clearing FlutterViewData with iFrameNodeId: ${holder.viewId}"
}
