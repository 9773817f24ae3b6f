/*
 * Drives the started app through its list screen: reading the visible titles, searching, opening a
 * playground and coming back. shownTitles takes the text of every clickable node and keeps only
 * playground titles, so it gives the list's order with other buttons dropped; the 4000dp-tall
 * screen in most tests lets every row compose at once. search replaces the text of the single
 * text-input node and waits for idle before the next read.
 */
package showcase.module

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** J1–J3: the start, the search and opening a playground. */
class StartTest : AppTest() {
    /**
     * The expected order comes from PlaygroundType.allCases, so the assertions follow that enum
     * rather than a copied list.
     */
    private val titles = PlaygroundType.allCases.map { it.title }

    /** The titles the list shows, top to bottom. */
    private fun shownTitles() = rule.onAllNodes(hasClickAction()).fetchSemanticsNodes()
        .mapNotNull { node -> node.config.getOrNull(SemanticsProperties.Text)?.joinToString() }.filter { it in titles }

    private fun search(query: String) {
        rule.onNode(hasSetTextAction()).performTextReplacement(query)
        rule.waitForIdle()
    }

    /** Starts the app and writes its first screen to target/screenshots/start.png. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun startScreenshot() {
        text("Swift Playground").assertExists()
        val bitmap = screenshot("start")
        println("screenshot ${bitmap.width}x${bitmap.height} -> target/screenshots/start.png")
    }

    @Test
    @Config(qualifiers = "w400dp-h4000dp")
    fun listsEveryPlaygroundInOrderAndSettingsShowsTheAppearance() {
        assertEquals(53, titles.toSet().size)
        assertEquals(listOf("Accessibility", "Alert", "Background"), titles.take(3))
        assertEquals(titles, shownTitles())
        tap("Settings")
        text("settings(): never").assertExists()
        text("\uD83D\uDD0A TTS · ").assertExists()
    }

    @Test
    @Config(qualifiers = "w400dp-h4000dp")
    fun searchKeepsTitlesWithAWordStartingWithTheQuery() {
        search("scroll")
        // Each kept title has a word beginning with scroll, case ignored, and the order stays that
        // of the full list.
        assertEquals(listOf("Horizontal ScrollView", "ScrollViewReader LazyHStack", "ScrollViewReader List", "Vertical ScrollView"), shownTitles())
        // Surrounding spaces and capitals are dropped before matching, so this finds only Toggle.
        search(" TOGGLE ")
        assertEquals(listOf("Toggle"), shownTitles())
        // An empty query shows the whole list again.
        search("")
        assertEquals(titles, shownTitles())
        search("zzz")
        assertEquals(emptyList<String>(), shownTitles())
    }

    @Test
    @Config(qualifiers = "w400dp-h4000dp")
    fun matchingIsByWordPrefixIgnoringCase() {
        // "view" starts the word "View" of "Progress View" but is inside "ScrollView" and "WebView".
        search("view")
        assertEquals(listOf("Progress View"), shownTitles())
        // Each word of a title counts; a query across words does not match.
        search("list")
        // The expected list is built by the same rule, words split on spaces and compared by
        // lower-cased prefix, so it follows any change to the titles.
        assertEquals(titles.filter { t -> t.split(' ').any { it.lowercase().startsWith("list") } }, shownTitles())
        search("plain style")
        assertEquals(emptyList<String>(), shownTitles())
        // Tabs and newlines are trimmed like spaces.
        search("\tSHAPE\n")
        assertEquals(listOf("Shape"), shownTitles())
    }

    @Test
    fun opensAPlaygroundAndComesBackWithTheSearchKept() {
        search("ale")
        open("Alert")
        text("Two Buttons").assertExists()
        back()
        text("Two Buttons").assertDoesNotExist()
        // Exactly one node still has the text ale, the search field, so the query outlives opening
        // and leaving a playground.
        rule.onAllNodesWithText("ale").fetchSemanticsNodes().let { assertEquals(1, it.size) }
        assertEquals(listOf("Alert"), shownTitles())
    }
}
