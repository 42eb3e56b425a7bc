/*
 * kotlin.check throws IllegalStateException below API 29, so the hardware path stops before it
 * uses the newer APIs.
 */
package norlavo

import android.os.Build

/** The check LayerSnapshot's hardware path (API 29+) runs before using its render node and renderer. */
internal object HardwareCheck {
    fun check() = kotlin.check(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
}
