/*
 * Pairs a recorded Picture with the offset at which it is placed.
 */
package norlavo

import android.graphics.Picture
import androidx.compose.ui.geometry.Offset

internal data class PictureData(
    val picture: Picture,
    val offset: Offset,
)
