package norlavo

import android.graphics.Color

/**
 * Converts Android color int to CSS color string
 */
internal fun toCssColor(color: Int): String {
    val alpha = Color.alpha(color)

    // Other alpha values give rgba with alpha / 255, e.g. alpha 128 gives 0.5019608.
    return when {
        alpha == 0 -> "transparent"
        // The mask drops the alpha bits, e.g. 0xFF336699 gives "#336699".
        alpha == 255 -> "#%06X".format(color and 0xFFFFFF)
        else ->
            "rgba(${Color.red(color)}, ${Color.green(color)}, ${Color.blue(color)}, ${alpha / 255f})"
    }
}
