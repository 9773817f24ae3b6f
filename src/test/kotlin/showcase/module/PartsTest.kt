package showcase.module

import android.app.Application
import androidx.compose.ui.test.hasContentDescription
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
    fun tabPlaygroundContentViewShowsItsLabelAndRows() {
        show(TabPlaygroundContentView(label = "One", selectedTab = Binding({ "One" }, { })))
        rule.onNodeWithText("Tab - One").assertExists()
        rule.onNodeWithText("Swipe to adjacent tab", substring = true).assertExists()
        assertEquals(3, rule.onAllNodes(androidx.compose.ui.test.hasText("Text")).fetchSemanticsNodes().size)
        assertEquals(4, rule.onAllNodes(hasContentDescription("playingcard.fill")).fetchSemanticsNodes().size)
        assertEquals(3, rule.onAllNodes(hasContentDescription("bolt.fill")).fetchSemanticsNodes().size)
    }

    @Test
    fun playgroundSourceLinkOpensTheFilesSource() {
        show(PlaygroundSourceLink(file = "AlertPlayground.kt"))
        rule.onNodeWithText("Source").performClick()
        val intent = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        assertEquals("https://skip.tools/src/main/java/showcase/module/AlertPlayground.kt", intent.dataString)
    }
}
