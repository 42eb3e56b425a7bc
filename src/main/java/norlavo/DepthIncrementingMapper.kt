package norlavo

import com.amplitude.android.sessionreplay.a_2

/**
 * Maps each child at one level deeper, so depth 2 passes 3.
 */
class DepthIncrementingMapper(private val depth: Int) : (DiffItem) -> Any {
    override fun invoke(child: DiffItem) = a_2.a(child, depth + 1)
}
