/*
 * Robolectric tests, with native graphics, of rules that apply below NorlaVo's start. They cover
 * the tree diff, how the amp-mask, amp-unmask and amp-block tags pass down to child views, which
 * views each mask level draws masked, and when PixelCopyCapture reuses or forgets a view's node.
 */
package norlavo

import android.app.Activity
import android.os.Looper
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import norlavo.config.MaskLevel
import norlavo.config.PrivacyConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ViewCaptureRulesTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Builds a 10 by 10 DiffItem at (x, 0) with the given children; only id and x differ between
     * items, so a moved x is what makes a node changed.
     */
    private fun item(id: Int, x: Int, vararg children: DiffItem) =
        DiffItem(id = id, className = "V", isBlocked = false, viewType = "div", x = x, y = 0, width = 10, height = 10, accessibilityTag = null)
            .apply { children.forEach { addChild(it) } }

    @Test
    fun treeDiffGivesAddsRemovesAndChanges() {
        val old = listOf(item(10, 0, item(11, 0), item(12, 0, item(13, 0))))
        val new = listOf(item(10, 5, item(11, 0), item(14, 0, item(15, 0))))
        // The old tree is 10 over 11 and 12, with 13 under 12; the new tree moves 10 to x 5 and
        // replaces 12 and 13 with 14 over 15. So 14 and 15 are added, 12 and 13 are removed, 10 is
        // paired old to new, and 11 is unchanged.
        val (added, removed, changed) = TreeDiff.diff(old, new)
        assertEquals(listOf(14, 15), added.map { it.id })
        assertEquals(listOf(12, 13), removed.map { it.id })
        assertEquals(listOf(10 to 10), changed.map { it.first.id to it.second.id })
        // Diffing against an equal tree gives three empty lists.
        val same = TreeDiff.diff(old, listOf(item(10, 0, item(11, 0), item(12, 0, item(13, 0)))))
        assertEquals(Triple(0, 0, 0), Triple(same.first.size, same.second.size, same.third.size))
    }

    @Test
    fun tagsAreInheritedMaskBeatsUnmaskAndBlockDropsChildren() {
        val inner = TextView(activity)
        val unmasked = TextView(activity).apply { tag = "amp-unmask" }
        // This layout holds both tags and is masked. Its untagged child inherits the mask, but the
        // child with its own amp-unmask tag is not masked.
        val masked = FrameLayout(activity).apply {
            tag = "amp-unmask amp-mask"
            addView(inner)
            addView(unmasked)
        }
        val blocked = FrameLayout(activity).apply {
            tag = "amp-block"
            addView(TextView(activity))
        }
        activity.setContentView(FrameLayout(activity).apply {
            addView(masked)
            addView(blocked)
        })
        shadowOf(Looper.getMainLooper()).idle()
        val norlaVo = NorlaVo(activity, "test-key", null, 1L, 1.0, optOut = true, enableRemoteConfig = false)
        val queue = ArrayDeque<InputNode>(listOf(HierarchyNode(activity.window.decorView, null, null)))
        val items = mutableMapOf<View, DiffItem>()
        val views = listOf(masked, inner, unmasked, blocked)
        while (queue.isNotEmpty()) {
            // The head's view is read before processNext, which has to take the head off the queue
            // for the loop to end, so each returned item is keyed by the view it came from.
            val view = (queue.first() as HierarchyNode).view
            norlaVo.viewEventProcessor.processNext(queue)?.let { items[view] = it }
        }
        assertEquals(listOf("amp-mask", "amp-mask", "amp-unmask", null), views.map { items[it]?.accessibilityTag })
        val block = items.getValue(blocked)
        // A blocked layout gets an item with no children, and its own child gets no item at all.
        assertTrue(block.children().isEmpty() && blocked.getChildAt(0) !in items)
        // The blocked item's style attribute fills it with background-color #DEDFE2.
        assertTrue((MobileNodeHtmlMapper.mobileNodeAttributes(block, ArrayList())["style"] as String).contains("background-color:#DEDFE2"))
    }

    @Test
    fun maskLevelAndTagsDecideWhichViewsAreDrawnMasked() {
        // Renders two views of the same kind, with texts abcdef and uvwxyz, at 400 by 100 through
        // a fresh capture. Equal base64 output means the text left no trace, so the view was drawn
        // masked.
        fun drawnMasked(level: MaskLevel, tag: String?, view: (String) -> TextView): Boolean {
            val capture = PixelCopyCapture(PrivacyConfig(level), DelegatingLogger())
            val hashes = listOf("abcdef", "uvwxyz").mapIndexed { index, text ->
                val shown = view(text).apply {
                    measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
                    layout(0, 0, 400, 100)
                }
                capture.createNode(shown, index, tag).renderBase64Webp(capture, DelegatingLogger())
            }
            capture.shutdown()
            return hashes[0] == hashes[1]
        }
        val plain = { text: String -> TextView(activity).apply { this.text = text; textSize = 30f } }
        val input = { text: String -> EditText(activity).apply { setText(text); textSize = 30f } }
        val password = { text: String ->
            EditText(activity).apply { inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD; setText(text) }
        }
        val url = { text: String ->
            EditText(activity).apply { inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI; setText(text) }
        }
        // LIGHT masks a password field but not a plain or URL field, MEDIUM masks an editable
        // field but not plain text, and CONSERVATIVE masks plain text. The amp-mask tag masks even
        // at LIGHT, and amp-unmask unmasks even at CONSERVATIVE.
        assertEquals(
            listOf(false, false, true, false, true, true, true, false),
            listOf(
                drawnMasked(MaskLevel.MEDIUM, null, plain),
                drawnMasked(MaskLevel.LIGHT, null, input),
                drawnMasked(MaskLevel.LIGHT, null, password),
                drawnMasked(MaskLevel.LIGHT, null, url),
                drawnMasked(MaskLevel.MEDIUM, null, input),
                drawnMasked(MaskLevel.CONSERVATIVE, null, plain),
                drawnMasked(MaskLevel.LIGHT, "amp-mask", plain),
                drawnMasked(MaskLevel.CONSERVATIVE, "amp-unmask", plain),
            ),
        )
    }

    @Test
    fun rendererIsReusedUntilItsViewIsDrawnDirty() {
        val label = TextView(activity).apply { text = "Hello" }
        activity.setContentView(FrameLayout(activity).apply { addView(label, 300, 80) })
        shadowOf(Looper.getMainLooper()).idle()
        val capture = PixelCopyCapture(PrivacyConfig(MaskLevel.LIGHT), DelegatingLogger())
        val first = capture.createNode(label, 10, null)
        // Asking again with the same view and id returns the node already built.
        assertSame(first, capture.createNode(label, 10, null))
        label.text = "Changed"
        activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
        // Changing the text and dispatching pre-draw marks the view dirty, so the next call builds
        // a new node.
        assertNotSame(first, capture.createNode(label, 10, null))
        capture.shutdown()
    }

    @Test
    fun viewFirstCapturedOutsideAWindowLeavesNoTrackerOnceDetached() {
        val label = TextView(activity).apply { text = "Hello" }
        val capture = PixelCopyCapture(PrivacyConfig(MaskLevel.LIGHT), DelegatingLogger())
        capture.createNode(label, 10, null)
        val root = FrameLayout(activity).apply { addView(label) }
        activity.setContentView(root)
        root.removeView(label)
        // The label was captured before it had a window; after it joins one and is removed again,
        // the pre-draw registry keeps no entry for it.
        assertTrue(capture.preDrawRegistry.viewRegistry.isEmpty())
        capture.shutdown()
    }
}
