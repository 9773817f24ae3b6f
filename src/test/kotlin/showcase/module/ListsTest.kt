/*
 * Opens each playground by title and reads it back in one of two ways: as the ordered list of
 * texts from texts(), or as pixels from a screenshot through colours(). The text field is driven
 * by type() and replace(), and the edit buttons beside list rows by control() and edit(). Each of
 * these waits for idle after acting, so the next read sees the recomposed screen. Only the tests
 * marked with the NATIVE graphics mode read pixels; all the others check semantics alone.
 */
package showcase.module

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.text.TextLayoutResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import kotlin.math.abs

/** Lists, scroll views, grids, tables, search and the video list, in their playgrounds. */
@Config(qualifiers = "w400dp-h2000dp")
class ListsTest : AppTest() {
    /**
     * Opaque colour that the tests expect behind grouped-style lists; the sampled pixels are
     * compared with it as raw ARGB ints.
     */
    private val grouped = 0xFFF2F2F7.toInt()
    /**
     * -1 is 0xFFFFFFFF as a signed Int, opaque white, which is the form getPixel returns.
     */
    private val white = -1
    /**
     * The texts both sectioned lists must show, in order; "Row 1" and "Row 2" each appear twice,
     * so the second "Row 2" is reached by index 1.
     */
    private val sections = listOf("Section 1", "Row 1", "Row 2", "Section 2", "Row 1", "Row 2")
    /**
     * Pixels per dp, read from the rule on each access.
     */
    private val density get() = rule.density.density

    /** The texts on the screen in order, without the tab bar's and the fields'. */
    private fun texts() = rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text) and !hasSetTextAction()).fetchSemanticsNodes()
        .flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } } - setOf("Showcase", "Settings")

    /**
     * Root coordinates, the same frame the matcher in control() compares against.
     */
    private fun box(s: String) = text(s).fetchSemanticsNode().boundsInRoot
    /**
     * The single node accepting text; onNode fails if more than one matches.
     */
    private fun field() = rule.onNode(hasSetTextAction())

    /**
     * Each key is typed as its own input with a wait after it, so the list filters once per
     * keystroke; type("c", "a") leaves "ca" in the field.
     */
    private fun type(vararg keys: String) = keys.forEach { field().performTextInput(it); rule.waitForIdle() }

    /**
     * Unlike type(), this swaps out the field's whole text, so an empty string clears it.
     */
    private fun replace(s: String) {
        field().performTextReplacement(s)
        rule.waitForIdle()
    }

    /**
     * Passes only if the screen's texts equal shown exactly, in order, with nothing extra.
     */
    private fun shows(title: String, vararg shown: String) {
        open(title)
        assertEquals(shown.toList(), texts())
    }

    /** The colours down the screen's right edge, from the middle of [from] to 30 points below [to]. */
    private fun colours(from: String, to: SemanticsNodeInteraction): List<Int> {
        // One screenshot serves the whole column, so every sample comes from the same frame.
        val bitmap = screenshot()
        val top = text(from).fetchSemanticsNode().boundsInWindow.center.y.toInt()
        // The range is inclusive and runs four pixels in from the right edge; with a density of 2
        // and a bottom at 500 px, it ends at 560 px.
        return (top..to.fetchSemanticsNode().boundsInWindow.bottom.toInt() + (30 * density).toInt()).map { bitmap.getPixel(bitmap.width - 4, it) }
    }

    /** The edit control [action] on the row showing [row]. */
    private fun control(action: String, row: String): SemanticsNodeInteraction {
        // Edit buttons are matched by lying on the row's line rather than by tree position: any
        // node with the description whose centre is within 4 px of the row's centre.
        val y = box(row).center.y
        // The label "beside $row" names the matcher in failure messages.
        return rule.onNode(hasContentDescription(action) and SemanticsMatcher("beside $row") { abs(it.boundsInRoot.center.y - y) < 4 })
    }

    /**
     * The wait lets the list recompose before the next control() looks up a row's position.
     */
    private fun edit(action: String, row: Int) {
        control(action, "Item $row").performClick()
        rule.waitForIdle()
    }

    /**
     * Keeps only texts starting with "Item " and returns their numbers in screen order.
     */
    private fun items() = texts().filter { it.startsWith("Item ") }.map { it.removePrefix("Item ").toInt() }

    @Test
    fun listSearchableFiltersTheAnimalsAsYouType() {
        open("List Searchable")
        // Before typing, the list is the whole animals() sequence.
        assertEquals(animals().toList(), texts())
        type("c", "a")
        field().assert(hasText("ca"))
        assertEquals(listOf("Camel", "Cat"), texts())
    }

    @Test
    fun animalsMatchByCaseInsensitivePrefixOfTheTrimmedQuery() {
        open("List Searchable")
        // " CA\n" shows that the query is trimmed and matched without regard to case; "at" finds
        // nothing because it is not a prefix; "" brings back the full list.
        for ((query, shown) in listOf(" CA\n" to listOf("Camel", "Cat"), "cat" to listOf("Cat"), "bob" to listOf("Bobcat"), "at" to listOf(), "" to animals().toList())) {
            replace(query)
            // The query is the failure message, so a failing case names itself.
            assertEquals(query, shown, texts())
        }
    }

    @Test
    fun lazyVStackSearchableFiltersTheAnimalsAsYouType() {
        open("LazyVStack Searchable")
        // An uppercase first key, checking that typing is case-insensitive here too.
        type("C", "a")
        field().assert(hasText("Ca"))
        assertEquals(listOf("Camel", "Cat"), texts())
    }

    @Test
    fun forEachContentListShowsTenRows() = shows("ForEach Content List", *Array(10) { "Foreach object row $it" })

    @Test
    fun emptyItemsListShowsAListWithoutRows() {
        open("Empty Items List")
        // The list's scroll container must have no children at all.
        rule.onNode(hasScrollAction()).onChildren().assertCountEquals(0)
    }

    @Test
    fun emptyListShowsAListWithoutRows() {
        open("Empty List")
        rule.onNode(hasScrollAction()).onChildren().assertCountEquals(0)
    }

    @Test
    fun positionedListShowsItsRows() = shows("Positioned List", "Alpha", "Beta", "Gamma", "Delta")

    @Test
    fun plainStyleListShowsBoxTextAndGearInARow() {
        open("Plain Style List")
        // Each of the three must be displayed before its bounds are read.
        val (image, label, gear) = listOf(rule.onNodeWithContentDescription("box"), text("Something!"), rule.onNodeWithContentDescription("gear"))
            .map { it.assertIsDisplayed().fetchSemanticsNode().boundsInRoot }
        // Left to right: the image may touch the label, but the label must leave a gap before the
        // gear.
        assertTrue(image.right <= label.left && label.right < gear.left)
        assertEquals(image.center.y, gear.center.y, 1f)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun sectionedListShowsSectionsOnTheGroupedBackground() {
        // Checked first, so both sections are known to be present before any pixels are sampled.
        shows("Sectioned List", *sections.toTypedArray())
        // Index 1 is the second section's "Row 2", so the sample spans both sections and 30 dp
        // below them.
        val colours = colours("Section 1", rule.onAllNodesWithText("Row 2")[1])
        assertTrue(white in colours)
        // The last sample, 30 dp past the final row, is the list's own background.
        assertEquals(grouped, colours.last())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun plainStyleSectionedListShowsSectionsOnAPlainBackground() {
        shows("Plain Style Sectioned List", *sections.toTypedArray())
        val colours = colours("Section 1", rule.onAllNodesWithText("Row 2")[1])
        assertTrue(white in colours)
        // Same layout as the grouped case, but the background below the rows must differ from
        // grouped.
        assertNotEquals(grouped, colours.last())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun hiddenBackgroundListRowsShowNoBackgroundOrSeparator() {
        shows("Hidden Background List", "Hidden background list row", "Hidden background stacked row")
        // Every pixel from the first row down past the second must be grouped; a white row or
        // separator line would add another colour.
        assertEquals(setOf(grouped), colours("Hidden background list row", text("Hidden background stacked row")).toSet())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun hiddenBackgroundPlainStyleListRowsShowNoBackgroundOrSeparator() {
        shows("Hidden Background Plain Style List", "Hidden background list row", "Hidden background stacked row")
        val colours = colours("Hidden background list row", text("Hidden background stacked row"))
        // A single colour throughout, and that colour is not grouped.
        assertEquals(setOf(colours.last()), colours.toSet())
        assertNotEquals(grouped, colours.last())
    }

    @Test
    @Config(qualifiers = "w400dp-h4000dp")
    fun editActionsDeleteInEverySectionAndMoveInSectionC() {
        open("Plain Style Sectioned Edit Actions List")
        // Three sections, A, B and C, with no Item 10 or Item 20.
        assertEquals((0..9) + (11..19) + (21..29), items())
        // Deletes one row from each section.
        listOf(3, 12, 25).forEach { edit("Delete", it) }
        edit("Move down", 21)
        // In C, moving 21 down swaps it with 22, and 25 is gone.
        assertEquals((0..9) - 3 + ((11..19) - 12) + listOf(22, 21, 23, 24, 26, 27, 28, 29), items())
    }

    @Test
    @Config(qualifiers = "w400dp-h4000dp")
    fun editsRemoveAndMoveBySwiftOffsetsWithinTheirSection() {
        open("Plain Style Sectioned Edit Actions List")
        // Only section C moves; its first row cannot go up, nor its last down.
        rule.onAllNodesWithContentDescription("Move up").assertCountEquals(9)
        control("Move up", "Item 21").assertIsNotEnabled()
        control("Move down", "Item 29").assertIsNotEnabled()
        edit("Move down", 28) // to the offset past the end
        edit("Move up", 22) // to offset 0
        edit("Delete", 28) // the last row
        edit("Delete", 0) // the first row
        // C traced: 21..29 becomes 21..27, 29, 28 after moving 28 down; then 22, 21, 23..27, 29,
        // 28 after moving 22 up; deleting 28 leaves 22, 21, 23..27, 29. A loses 0 and B is
        // untouched.
        assertEquals((1..9) + (11..19) + listOf(22, 21, 23, 24, 25, 26, 27, 29), items())
    }

    @Test
    fun horizontalScrollViewScrollsItsItemsSideways() {
        open("Horizontal ScrollView")
        // All 20 are in the tree, even those off screen.
        assertEquals((1..20).map { "Item $it" }, texts())
        fun at(item: Int) = text("Item $item").fetchSemanticsNode().positionInRoot
        val before = at(20)
        // Item 20 starts off screen and scrolling brings it into view.
        text("Item 20").assertIsNotDisplayed().performScrollTo().assertIsDisplayed()
        assertTrue(at(20).x < before.x)
        // The strip moved sideways only; the first and last items still share a row.
        assertEquals(at(1).y, at(20).y)
    }

    @Test
    fun verticalScrollViewScrollsItsItemsDown() {
        open("Vertical ScrollView")
        // All 100 rows are found although most are off screen, so every row is in the semantics
        // tree.
        assertEquals((0..99).map { "Item #$it" }, texts())
        text("Item #99").assertIsNotDisplayed().performScrollTo().assertIsDisplayed()
        // Scrolled to the end, the first row has left the screen.
        text("Item #0").assertIsNotDisplayed()
    }

    @Test
    fun scrollViewReaderListShowsItsRows() = shows("ScrollViewReader List", *Array(20) { "Item $it" })

    @Test
    fun scrollViewReaderLazyHStackScrollsTheStripToItsEnds() {
        open("ScrollViewReader LazyHStack")
        // The strip is the node exposing a horizontal scroll range.
        val strip = rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.HorizontalScrollAxisRange))
        // Pairs the current scroll offset with the largest possible offset.
        fun offset() = strip.fetchSemanticsNode().config[SemanticsProperties.HorizontalScrollAxisRange].let { it.value() to it.maxValue() }
        assertEquals(0f, offset().first)
        tap("end")
        val (value, max) = offset()
        // A positive maximum keeps the next equality from passing on a strip that cannot scroll.
        assertTrue(max > 0f)
        assertEquals(max, value)
        tap("start")
        assertEquals(0f, offset().first)
    }

    @Test
    fun lazyVStackRowsLinkToTheFlexibleGrid() {
        open("LazyVStack")
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Grid 100"))
        text("Line 100").assertIsDisplayed()
        // The list stops at 100.
        text("Grid 101").assertDoesNotExist()
        tap("Grid 100")
        assertEquals((1..12).map { "Item $it" }, texts())
        // Three flexible columns: Item 1 to 3 share a row, Item 4 and 10 sit under Item 1.
        assertEquals(box("Item 1").top, box("Item 3").top)
        assertTrue(box("Item 4").top > box("Item 1").top)
        assertEquals(box("Item 1").center.x, box("Item 10").center.x, 1f)
        // After back, Grid 100 is still displayed, so the list kept its scroll position.
        back()
        text("Grid 100").assertIsDisplayed()
    }

    @Test
    fun lazyVGridAdaptiveFitsAsManyColumnsOfAtLeast20PointsAsTheWidthHolds() {
        open("LazyVGrid Adaptive")
        // Counts how many of the cells 0..29 share the first cell's top edge.
        val perRow = (0..29).count { box("$it").top == box("0").top }
        val width = rule.onRoot().fetchSemanticsNode().size.width / density
        // n columns of at least 20 with 8 between them need 28n − 8, so n = floor((width + 8) /
        // 28); at 400 dp that is floor(408 / 28) = 14.
        assertEquals(((width + 8) / 28).toInt(), perRow)
        // Later rows, the short last one too, start in the first column.
        assertEquals(box("0").center.x, box("$perRow").center.x, 1f)
        // 29 / perRow * perRow is the first index of the last row; with 14 columns, that is 28.
        assertEquals(box("0").center.x, box("${29 / perRow * perRow}").center.x, 1f)
    }

    @Test
    fun lazyVGridSectionedShowsItsText() = shows("LazyVGrid Sectioned", "hello world")

    @Test
    fun lazyVGridTrailingShowsItsTexts() = shows("LazyVGrid Trailing", "Text", "Text2", "Text3")

    @Test
    fun fixedWidthColumnsTableShowsNumbersInA20PointColumnBesideTheCities() {
        // The headers, then each row's number and city interleaved, in TableData.initialData
        // order.
        shows("Fixed Width Columns Table", "#", "City", *TableData.initialData.flatMap { listOf("${it.number}", it.city) }.toTypedArray())
        // 20 points of "#", then the 8 points between columns.
        assertEquals(28 * density, box("City").left - box("#").left, 1f)
        // Cells of the city column start at the header's left edge.
        assertEquals(box("City").left, box("Tokyo").left)
    }

    @Test
    fun selectionTableSelectsTheTappedRow() {
        open("Selection Table")
        // Only the clickable node with the name counts as the row.
        fun row(name: String) = rule.onNode(hasText(name) and hasClickAction())
        row("Bob").assertIsNotSelected()
        tap("Bob")
        row("Bob").assertIsSelected()
        tap("Carol")
        row("Carol").assertIsSelected()
        // Selection is single: choosing Carol cleared Bob.
        listOf("Alice", "Bob", "Dave").forEach { row(it).assertIsNotSelected() }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun videoListPlaysTheTappedVideoAtTheTypedRate() {
        open("Video List")
        tap("Video 1")
        text("file:///videos/video1.mp4\nPlaying at 1.0x, looping").assertIsDisplayed()
        // Replacing the rate changes the status text live.
        replace("2")
        text("file:///videos/video1.mp4\nPlaying at 2.0x, looping").assertIsDisplayed()
        replace("0")
        // A rate of 0 shows as paused, with looping kept.
        text("file:///videos/video1.mp4\nPaused, looping").assertIsDisplayed()
        // The 50-wide field keeps its text and its label on one line each.
        replace("1.5")
        // The unmerged tree yields the field's text node and the label nodes separately; also
        // checks there are exactly three before the loop.
        for (node in rule.onAllNodes(hasText("1.5") or hasText("rate"), useUnmergedTree = true).fetchSemanticsNodes().also { assertEquals(3, it.size) }) {
            val layout = mutableListOf<TextLayoutResult>()
            // The action fills the list with the node's text layout, and single() requires exactly
            // one.
            node.config[SemanticsActions.GetTextLayoutResult].action!!(layout)
            assertEquals(1, layout.single().lineCount)
        }
        tap("Video 2")
        // The status reflects only the latest tap, so no trace of video 1 remains.
        text("video1.mp4", substring = true).assertDoesNotExist()
        text("file:///videos/video2.mp4\nPlaying at 1.0x, looping").assertIsDisplayed()
        // Fails if the list cannot reach Video 99.
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Video 99"))
    }

    @Test
    fun rateFieldTakesOnlyWhatTheNumberFormatterParses() {
        open("Video List")
        tap("Video 0")
        // " 3 " is accepted and shows 3.0; "" and "fast" are rejected and leave the previous rate
        // in place.
        for ((typed, rate) in listOf(" 3 " to "3.0", "" to "3.0", "0.5" to "0.5", "fast" to "0.5")) {
            replace(typed)
            text("Playing at ${rate}x", substring = true).assertExists()
        }
        // After "fast" is rejected, the field shows the last accepted text again.
        field().assert(hasText("0.5"))
    }
}
