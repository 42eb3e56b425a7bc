/*
 * Snapshots each child at one depth below its parent.
 */
package norlavo

class DepthIncrementingMapper(private val depth: Int) : (DiffItem) -> Any {
    override fun invoke(child: DiffItem) = NorlaVo.snapshotNode(child, depth + 1)
}
