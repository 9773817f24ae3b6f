/*
 * Holds a base class for tests that launch MainActivity under Robolectric, with steps that act as
 * a user does: scroll to and tap a title, tap a labelled control, press Back, find text and
 * capture the window. Each action waits for idle afterwards, so the next lookup sees the
 * recomposed screen.
 */
package showcase.module

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import org.junit.Rule
import org.junit.runner.RunWith
import java.io.File
import org.robolectric.RobolectricTestRunner

typealias AppRule = AndroidComposeTestRule<*, MainActivity>

/** Tests that start the app and drive it as a user does. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule
    val rule = androidx.compose.ui.test.junit4.createAndroidComposeRule<MainActivity>()

    /** Opens a playground from the list, as a user scrolls to it and taps it. */
    fun open(title: String) {
        // The first scrollable node is taken as the list; scrolling first brings an off-screen
        // title into the tree so that the tap can find it.
        rule.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(title))
        // Requiring a click action leaves out nodes that carry the same text but cannot be tapped.
        rule.onNode(hasText(title) and hasClickAction()).performClick()
        rule.waitForIdle()
    }

    /** The window as drawn, also written to target/screenshots/[name].png when named. */
    fun screenshot(name: String? = null): Bitmap {
        val root = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        // Drawing runs on the UI thread; the bitmap takes the decor view's current size, so a view
        // of zero width or height makes createBitmap throw.
        rule.runOnUiThread { root.draw(Canvas(bitmap)) }
        // mkdirs creates the screenshots folder when absent; the quality of 100 is ignored for
        // lossless PNG.
        if (name != null) File("target/screenshots/$name.png").apply { parentFile!!.mkdirs() }.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return bitmap
    }

    fun text(text: String, substring: Boolean = false): SemanticsNodeInteraction = rule.onNode(hasText(text, substring = substring))

    fun tap(text: String) {
        rule.onNode(hasText(text) and hasClickAction()).performClick()
        rule.waitForIdle()
    }

    fun back() {
        rule.onNode(androidx.compose.ui.test.hasContentDescription("Back") and hasClickAction()).performClick()
        rule.waitForIdle()
    }
}
