/*
 * Maps a real composed layout tree through ComposeHierarchyMapper and checks the DiffItems it
 * yields. map() composes the content in a Robolectric activity and finds the AndroidComposeView.
 * It reads that view's root LayoutInfo through a reflected method, then walks the tree
 * breadth-first the way the view builder hands it over: each node is mapped, its item kept, its
 * children queued. Native graphics mode lets the tests render snapshots and compare them as
 * encoded images.
 */
package norlavo

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.LayoutInfo
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import java.lang.reflect.Method
import norlavo.config.MaskLevel
import norlavo.config.PrivacyConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ComposeHierarchyMapperTest {
    /**
     * Shared by the mapper and every capture built in a test.
     */
    private val logger = DelegatingLogger()

    /** Composes [content] and maps its layout tree the way the view builder hands it over. */
    private fun map(
        maskLevel: MaskLevel = MaskLevel.MEDIUM,
        content: @Composable () -> Unit,
    ): List<DiffItem> {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent(content = content)
        // Composition and layout run on the main looper, so it is drained before the tree is read.
        shadowOf(Looper.getMainLooper()).idle()
        // Depth-first search that matches on the class name and returns the first
        // AndroidComposeView found, or null.
        fun find(view: View): View? =
            if (view.javaClass.name.contains("AndroidComposeView")) {
                view
            } else {
                (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
            }
        // getRootMethod is invoked reflectively on the found view to get the root of its layout
        // tree.
        val root = (LazyDelegates.getRootMethod.value as Method).invoke(find(activity.window.decorView)) as LayoutInfo
        // The mask level reaches the mapper only through this capture's PrivacyConfig.
        val viewCache = PixelCopyCapture(PrivacyConfig(maskLevel), logger)
        val mapper = ComposeHierarchyMapper(logger, viewCache, NodeDataCache())
        // A 1×1 host item with id 1 serves as the parent of the root layout node.
        val top = DiffItem(id = 1, className = "host", isBlocked = false, viewType = "div", x = 0, y = 0, width = 1, height = 1, accessibilityTag = null)
        val queue = ArrayDeque<InputNode>(listOf(ComposeInputNode(root, top, top.id, Offset.Zero, null)))
        val items = mutableListOf<DiffItem>()
        // Breadth-first: items come out level by level in queue order.
        while (queue.isNotEmpty()) {
            val (item, children) = mapper.mapHierarchyNode(queue.removeFirst() as ComposeInputNode)
            // A null item means the node produced no element; its children are still queued.
            item?.let { items += it }
            queue.addAll(children)
        }
        return items
    }

    /**
     * Encodes each item's bitmap rendering as base64 WebP, dropping items without one; equal lists
     * mean the same pixels were drawn.
     */
    private fun images(items: List<DiffItem>) = items.mapNotNull { it.renderState.bitmapRendering?.renderBase64Webp(PixelCopyCapture(PrivacyConfig(), logger), logger) }

    @Test
    fun alphaIsParentAlphaTimesEachGraphicsLayerAlpha() {
        val items = map {
            Box(Modifier.size(40.dp).graphicsLayer(alpha = 0.5f)) {
                Box(Modifier.size(20.dp).alpha(0.5f).graphicsLayer { alpha = 0.8f }.background(Color.Red))
            }
        }
        // Robolectric's default mdpi density makes 1dp one pixel, so sizes in dp are found as the
        // same pixel numbers.
        val inner = items.single { it.width == 20 }
        assertEquals(0.2f, inner.alpha, 0.0001f)
        // A node with a graphics layer is rendered as a LayerSnapshot.
        assertTrue(inner.renderState.bitmapRendering is LayerSnapshot)
    }

    @Test
    fun tagsAreInheritedAndBlockDropsChildren() {
        val items = map {
            Column(Modifier.then(MaskModifierElement("amp-mask"))) {
                Box(Modifier.size(11.dp))
                Box(Modifier.size(12.dp).then(MaskModifierElement("amp-unmask")))
                Box(Modifier.size(14.dp).then(MaskModifierElement("amp-block"))) {
                    Box(Modifier.size(5.dp))
                }
            }
        }
        assertEquals("amp-mask", items.single { it.height == 11 }.accessibilityTag)
        assertEquals("amp-unmask", items.single { it.height == 12 }.accessibilityTag)
        assertTrue(items.single { it.height == 14 }.isBlocked)
        assertTrue(items.none { it.height == 5 })
    }

    @Test
    fun emptyAndUnplacedNodesAreSkipped() {
        val items = map {
            Column {
                Box(Modifier.size(0.dp))
                Layout(content = { Box(Modifier.size(7.dp)) }) { measurables, _ ->
                    measurables.forEach { it.measure(androidx.compose.ui.unit.Constraints()) }
                    layout(9, 9) {}
                }
            }
        }
        assertTrue(items.any { it.width == 9 })
        assertTrue(items.none { it.width == 0 || it.width == 7 })
    }

    @Test
    fun inputIsMaskedByKeyboardTypeAndLevel() {
        fun field(maskLevel: MaskLevel, value: String, type: KeyboardType) =
            images(map(maskLevel) { BasicTextField(value, {}, keyboardOptions = KeyboardOptions(keyboardType = type)) })
        val stars = field(MaskLevel.LIGHT, "******", KeyboardType.Text)
        assertNotEquals(stars, field(MaskLevel.LIGHT, "secret", KeyboardType.Text))
        assertEquals(stars, field(MaskLevel.LIGHT, "secret", KeyboardType.Password))
        assertEquals(stars, field(MaskLevel.MEDIUM, "secret", KeyboardType.Text))
        // Plain text is masked only at the conservative level.
        fun text(maskLevel: MaskLevel, value: String) = images(map(maskLevel) { BasicText(value, Modifier.size(30.dp, 16.dp)) })
        // At MEDIUM, "abc" still differs from "***"; at CONSERVATIVE it renders like the
        // three-star reference.
        assertNotEquals(text(MaskLevel.MEDIUM, "***"), text(MaskLevel.MEDIUM, "abc"))
        assertEquals(text(MaskLevel.MEDIUM, "***"), text(MaskLevel.CONSERVATIVE, "abc"))
    }
}
