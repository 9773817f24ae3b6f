package showcase.module

import android.graphics.Bitmap
import android.graphics.Rect
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import skip.lib.CGRect
import skip.ui.Ellipse
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/** Shapes, graphics, layout and the map, checked on the screen as drawn. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1400dp")
class GraphicsTest : AppTest() {
    private val d get() = rule.density.density

    /** Where the node with [s] is in the window, in pixels. */
    private fun box(s: String) = text(s).fetchSemanticsNode().boundsInWindow

    /** The colour at [x], [y] dp from the point [cx], [cy] px. */
    private fun Bitmap.at(cx: Float, cy: Float, x: Float = 0f, y: Float = 0f) = getPixel((cx + x * d).toInt(), (cy + y * d).toInt())

    /** The bounds of the pixels of colour [argb], or null. */
    private fun Bitmap.find(argb: Int): Rect? {
        val r = Rect(width, height, -1, -1)
        for (y in 0 until height) for (x in 0 until width) if (getPixel(x, y) == argb) r.union(x, y)
        return if (r.right < 0) null else r.apply { right++; bottom++ }
    }

    private fun dp(px: Int) = Math.round(px / d)

    @Test
    fun shapeCardsClipFillAndShadowInTheirShapes() {
        open("Shape")
        for (s in listOf("Shape Playground", "Rectangle", "RoundedRect", "Circle", "Ellipse Tall", "Capsule", "Uneven Top", "Background in Circle", "Background in Rounded", "Light Shadow", "Deep Shadow", "No Shadow")) text(s).assertExists()
        val b = screenshot("shape")
        // The 110×70 ellipse is tinted at the middle of its left edge and not in the corners of its frame.
        val wide = box("Wide")
        val card = b.at(wide.center.x, wide.center.y, -60f)
        assertNotEquals(card, b.at(wide.center.x, wide.center.y, -52f))
        assertEquals(card, b.at(wide.center.x, wide.center.y, -52f, -32f))
        assertEquals(card, b.at(wide.center.x, wide.center.y, 52f, 32f))
        // The capsule chips in their colours.
        for ((chip, color) in listOf("Profile" to 0xFF5856D6, "Settings" to 0xFF00C7BE, "Alerts" to 0xFFFF3B30)) {
            val r = rule.onAllNodes(hasText(chip)).fetchSemanticsNodes().first().boundsInWindow
            assertEquals(color.toInt(), b.at(r.left, r.center.y, -7f))
        }
        // Below each white 100×60 box: shadow under the light and deep ones, none under the last.
        val below = rule.onAllNodes(hasText("Shadow")).fetchSemanticsNodes().map { b.at(it.boundsInWindow.center.x, it.boundsInWindow.center.y, 0f, 33f) }
        assertNotEquals(below[2], below[0])
        assertNotEquals(below[2], below[1])
    }

    @Test
    fun graphicsTurnsTheSquareAndFlipsTheOtherAboutTheYAxis() {
        open("Graphics")
        val b = screenshot("graphics")
        // The pale 50×50 square is turned 69° clockwise: (-13, 30) from its centre is inside it, (22, 22) is not.
        val twoD = box("2D")
        val cx = twoD.center.x
        val cy = twoD.bottom + 33 * d
        assertEquals(b.at(cx, cy, 0f, -20f), b.at(cx, cy, -13f, 30f))
        assertNotEquals(b.at(cx, cy, 0f, -20f), b.at(cx, cy, 22f, 22f))
        val square = b.find(0xFF5856D6.toInt())!!
        assertEquals(50, dp(square.width()))
        rule.mainClock.autoAdvance = false
        repeat(2) {
            rule.onRoot().performTouchInput { click(Offset(square.exactCenterX(), square.exactCenterY())) }
            // While it turns it narrows to its edge and keeps its height; then it is whole again.
            val sizes = List(20) { rule.mainClock.advanceTimeByFrame(); screenshot().find(0xFF5856D6.toInt()) }
            assertTrue(sizes.any { it == null || (dp(it.width()) < 30 && dp(it.height()) >= 48) })
            assertEquals(square, sizes.last())
        }
    }

    @Test
    fun geometryReaderShowsTheRectanglesGlobalFrame() {
        open("Geometry Reader")
        val label = rule.onNode(hasText(", 100, 150)", substring = true)).fetchSemanticsNode()
        val frame = label.boundsInWindow
        assertEquals("(${dp(frame.left.toInt())}, ${dp(frame.top.toInt())}, 100, 150)", label.config[SemanticsProperties.Text].single().text)
        // The whole 200×200 stack shows from the top-leading corner of its centred 150-wide frame, the
        // white rectangle centred in it.
        val b = screenshot("geometry")
        val blue = b.find(0xFF007AFF.toInt())!!
        assertEquals(listOf(200, 200, (dp(b.width) - 150) / 2, 50, 25),
            listOf(dp(blue.width()), dp(blue.height()), dp(blue.left), dp(frame.left.toInt() - blue.left), dp(frame.top.toInt() - blue.top)))
    }

    @Test
    fun zIndexDrawsTheElevatedLabelAboveTheBase() {
        open("ZIndex")
        val base = box("Green box (base layer)")
        val elevated = box("Tap me — I'm elevated")
        assertTrue(base.overlaps(elevated))
        assertEquals(0xFF007AFF.toInt(), screenshot("zindex").at(elevated.left + 1, elevated.top + 1))
    }

    @Test
    fun spacerCentresTheOrangeSquareAndTheBlueOneSpansTheWidth() {
        open("Spacer")
        val b = screenshot("spacer")
        val orange = b.find(0xFFFF9500.toInt())!!
        assertEquals(listOf(300, 300, b.width / 2), listOf(dp(orange.width()), dp(orange.height()), orange.centerX()))
        val blue = b.find(b.at(0f, orange.bottom.toFloat(), 1f, 20f))!!
        assertEquals(listOf(0, b.width, 200), listOf(blue.left, blue.right, dp(blue.height())))
    }

    @Test
    fun backgroundTapCountsOnlyInsideTheCircle() {
        open("Background")
        val out = ByteArrayOutputStream()
        val system = System.out
        System.setOut(PrintStream(out, true))
        val label = text("AAA: Content Shape")
        try {
            // The text's left end, and the corner of the square round its circle, are outside the circle.
            label.performTouchInput { click(centerLeft + Offset(2f, 0f)) }
            label.performTouchInput { click(center - Offset(height * 0.45f, height * 0.45f)) }
            rule.waitForIdle()
            assertEquals("", out.toString())
            label.performTouchInput { click(center) }
            rule.waitForIdle()
        } finally {
            System.setOut(system)
        }
        assertEquals("CLICK Should be triggered", out.toString())
    }

    @Test
    fun frameSizesAndAlignsItsText() {
        open("Frame")
        val b = screenshot("frame")
        val fixed = b.find(0xFFFF9500.toInt())!!
        assertEquals(listOf(200, 100), listOf(dp(fixed.width()), dp(fixed.height())))
        assertEquals(fixed.exactCenterX(), box("Fixed 200 × 100").center.x, d)
        assertEquals(fixed.exactCenterY(), box("Fixed 200 × 100").center.y, d)
        val leading = box("Leading")
        assertEquals(0f, leading.left, 0.5f)
        assertEquals(b.width, b.find(b.at(leading.right, leading.center.y, 5f))!!.width())
        val trailing = box("Bottom trailing")
        val frame = b.find(b.at(trailing.left, trailing.top, -5f))!!
        assertEquals(listOf(fixed.left, fixed.right, 200), listOf(frame.left, frame.right, dp(frame.width())))
        assertEquals(listOf(frame.right, frame.bottom), listOf(trailing.right.toInt(), trailing.bottom.toInt()))
    }

    @Test
    fun mapDrawsTheNetworkScaledIntoItsFrame() {
        open("Map")
        val map = rule.onNode(hasContentDescription("Map of ${GeoJSON.network.size} lines")).fetchSemanticsNode().boundsInWindow
        val lines = screenshot("map").find(0xFF1E6FD9.toInt())!!
        // Longitude spans the width; the northernmost point is at the top.
        for ((line, edge) in listOf(lines.left to map.left, lines.right to map.right, lines.top to map.top)) assertEquals(edge, line.toFloat(), 3 * d)
        assertTrue(lines.bottom < map.bottom)
    }

    @Test
    fun pathsAndFramesHaveTheirGeometry() {
        // CustomShape: the first arc bulges up to minY, the second out to maxX; the last line ends at (minX, maxY).
        assertEquals(CGRect(x = 10.0, y = 20.0, width = 200.0, height = 100.0), CustomShape().path(CGRect(x = 10.0, y = 20.0, width = 200.0, height = 100.0)).boundingRect)
        for (rect in listOf(CGRect(x = 5.0, y = 6.0, width = 110.0, height = 70.0), CGRect(x = 0.0, y = 0.0, width = 70.0, height = 110.0))) assertEquals(rect, Ellipse().path(rect).boundingRect)
        // Whole numbers, cut towards zero.
        assertEquals("(1, -2, 100, 150)", GeometryReaderPlayground().string(CGRect(x = 1.9, y = -2.7, width = 100.4, height = 150.0)))
    }
}
