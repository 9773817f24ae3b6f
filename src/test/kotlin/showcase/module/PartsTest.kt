/*
 * Composes single public views on their own with a plain Compose rule, without starting the app,
 * and checks what each does with values a caller passes in. show gives each view a fresh
 * ComposeContext as the rule's whole content, and a compose rule takes setContent once per test,
 * so each test calls it once before any lookup. Bindings are built from a getter and setter over a
 * local variable, and callbacks count their calls, so the test can read back what the view did.
 */
package showcase.module

import android.app.Application
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import skip.ui.Binding
import skip.ui.ComposeContext
import skip.ui.View

/** The public views that no screen shows, composed by a caller. */
@RunWith(RobolectricTestRunner::class)
class PartsTest {
    @get:Rule
    val rule = createComposeRule()

    private fun show(view: View) = rule.setContent { view.Compose(ComposeContext()) }

    @Test
    fun observablesBindingViewWritesThroughTheCallersBinding() {
        var text = ""
        // The getter and setter close over the local text, so whatever the view assigns to its
        // binding lands in text for the assertion.
        show(ObservablesBindingView(Binding({ text }, { text = it })))
        rule.onNodeWithTag("binding-button").performClick()
        assertEquals("bindingState", text)
    }

    @Test
    fun sheetContentViewDismissCallsDismissSheet() {
        var dismissed = 0
        show(SheetContentView(dismissSheet = { dismissed += 1 }))
        rule.onNodeWithText("Dismiss").performClick()
        assertEquals(1, dismissed)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun tabPlaygroundContentViewShowsItsLabelAndRows() {
        // The setter ignores writes, so the selected tab stays One whatever the view assigns.
        show(TabPlaygroundContentView(label = "One", selectedTab = Binding({ "One" }, { })))
        rule.onNodeWithText("Tab - One").assertIsDisplayed()
        rule.onNodeWithText("Swipe to adjacent tab", substring = true).assertIsDisplayed()
        // Every row shows: the resizable images share the height that the stack has left.
        for ((matcher, count) in listOf(hasText("Text") to 3, hasContentDescription("playingcard.fill") to 4, hasContentDescription("bolt.fill") to 3)) {
            // assertCountEquals fails first if a row is missing; the loop then checks that each
            // matched node is on screen, not only present in the tree.
            val nodes = rule.onAllNodes(matcher).assertCountEquals(count)
            repeat(count) { nodes[it].assertIsDisplayed() }
        }
    }

    @Test
    fun playgroundSourceLinkOpensTheFilesSource() {
        show(PlaygroundSourceLink(file = "AlertPlayground.kt"))
        rule.onNodeWithText("Source").performClick()
        // Robolectric records the started intent instead of opening a browser; nextStartedActivity
        // returns it, and its data URL is the site's source path joined to the given file name.
        val intent = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        assertEquals("https://skip.tools/src/main/java/showcase/module/AlertPlayground.kt", intent.dataString)
    }
}
