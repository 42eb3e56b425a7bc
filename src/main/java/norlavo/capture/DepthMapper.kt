package norlavo.capture

import com.amplitude.android.sessionreplay.a_2

/**
 * Maps each child one level deeper than the depth this mapper holds.
 */
internal class DepthMapper(private val depth: Int) : (ViewTreeMapper) -> Any? {
    override fun invoke(child: ViewTreeMapper): Any? {
        return a_2.a(child, depth + 1)
    }
}
