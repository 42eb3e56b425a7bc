/*
 * Performs one breadth-first step of a view-tree walk. It takes the head of the queue, chooses the
 * Flutter, WebView or fallback mapper by wrapper type, appends that mapper's subviews to the tail
 * and returns the mapped node. Each mapper is created once per processor on first use, and the
 * Flutter and WebView factories receive this processor.
 */
package norlavo.capture

import kotlin.collections.ArrayDeque

internal class ViewTreeProcessor(
    val logger: ReplayLogger,
    val viewCache: ViewCache,
    val webViewManager: WebViewManager,
    val flutterViewManager: FlutterViewManager
) {

    private val fallbackMapper by lazy(FallbackMapperFactory)
    private val flutterMapper by lazy(FlutterMapperFactory(this))
    private val webViewMapper by lazy(WebViewMapperFactory(this))

    fun takeNextNode(queue: ArrayDeque<ViewWrapper>): ViewTreeMapper {
        // The queue must not be empty, because removeFirst throws NoSuchElementException on an
        // empty ArrayDeque.
        val node: ViewTreeMapper = when (val root = queue.removeFirst()) {
            is FlutterWrapper -> {
                val (node, subviews) = flutterMapper.map(root)
                queue.addAll(subviews)
                node
            }

            is WebViewWrapper -> {
                val (node, subviews) = webViewMapper.map(root)
                queue.addAll(subviews)
                node
            }

            else -> {
                val (node, subviews) = fallbackMapper.map(root)
                queue.addAll(subviews)
                node
            }
        }
        return node
    }
}
