/*
 * Reports whether the Flutter embedding's FlutterView class can be loaded at runtime.
 */
package norlavo

import io.flutter.embedding.android.FlutterView

internal object FlutterViewCheck : () -> Boolean {
    override fun invoke() =
        try {
            FlutterView::class.java
            true
        } catch (_: Throwable) {
            false
        }
}
