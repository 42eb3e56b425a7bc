/*
 * Lazily builds a message naming the simple class of a view skipped because it is not visible.
 */
package norlavo

private class ViewNotVisibleLog(
    private val view: HierarchyNode,
) : () -> String {
    override fun invoke(): String = "View is not visible. Skipping. ${view.view::class.simpleName}"
}
