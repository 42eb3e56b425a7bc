/*
 * Snapshots a child node through NorlaVo.snapshotNode, one level deeper than this mapper's depth.
 */
package norlavo.capture

import norlavo.NorlaVo

internal class DepthMapper(private val depth: Int) : (ViewTreeMapper) -> Any? {
    override fun invoke(child: ViewTreeMapper): Any? {
        return NorlaVo.snapshotNode(child, depth + 1)
    }
}
