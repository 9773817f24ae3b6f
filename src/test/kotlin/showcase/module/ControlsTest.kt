/*
 * Robolectric Compose tests that open playgrounds by their titles and check semantics nodes,
 * rendered pixels, started intents and log lines. The helpers find fields by label, count matching
 * nodes, read the annotated text a node shows, read the style a text is laid out with, and count
 * screenshot pixels that pass a colour test. The class-level qualifier gives every test a 400 by
 * 2000 dp screen; the localization test repeats that size next to its French locale.
 */
package showcase.module

import android.content.Intent
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.*
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.roundToIntRect
import androidx.compose.ui.unit.sp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import java.text.DateFormat
import java.util.Locale
import kotlin.math.abs

/** Controls, text, input, links, images and the environment in their playgrounds. */
@Config(qualifiers = "w400dp-h2000dp")
class ControlsTest : AppTest() {
    /**
     * A text field's label appears among its text values; for example, after typing hello the
     * Normal Input field holds both Normal Input and hello. Matching on the label therefore finds
     * the field before and after input.
     */
    private fun field(label: String) = rule.onNode(hasSetTextAction() and hasText(label))
    /**
     * Returns 0 when nothing matches, instead of failing as an assertion would.
     */
    private fun count(matcher: SemanticsMatcher) = rule.onAllNodes(matcher).fetchSemanticsNodes().size
    /**
     * Fails unless exactly one node matches. It returns the first Text value as an
     * AnnotatedString, so callers can inspect its spans and link annotations.
     */
    private fun shown(text: String, substring: Boolean = false) = text(text, substring).fetchSemanticsNode().config[SemanticsProperties.Text].first()
    /**
     * Looks only at logs under the app logger's tag and needs an exact match of the whole message.
     */
    private fun logged(message: String) = ShadowLog.getLogsForTag("showcase.module").any { it.msg == message }

    /** The style a text is laid out with. */
    private fun style(text: String): TextStyle {
        val layout = mutableListOf<TextLayoutResult>()
        // The GetTextLayoutResult action fills the list it is given. The first result's layout
        // input holds the style after all modifiers are merged.
        text(text).fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layout)
        return layout[0].layoutInput.style
    }

    /** How many pixels of [area] (the screen by default) pass [test]. */
    private fun pixels(area: Rect? = null, test: (Color) -> Boolean): Int = screenshot().run {
        // With no area, the whole screenshot is scanned; a given area is rounded to whole pixels
        // first.
        val r = area?.roundToIntRect() ?: IntRect(0, 0, width, height)
        // getPixels fills the array row by row, using the area's width as the stride. Color(int)
        // reads each ARGB value so the test can compare it.
        IntArray(r.width * r.height).also { getPixels(it, 0, r.width, r.left, r.top, r.width, r.height) }.count { test(Color(it)) }
    }

    /**
     * Exactly LightGray pixels, which the redaction tests use as the marker for placeholder
     * blocks.
     */
    private val placeholder = { c: Color -> c == Color.LightGray }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun toggleFlipsAllThreeAndTheBackgrounds() {
        open("Toggle")
        val toggles = rule.onAllNodes(isToggleable())
        // The colour 4 px inside the left edge of the two toggles with a background.
        val backgrounds = { (0..1).map { i -> toggles[i].fetchSemanticsNode().boundsInWindow.let { Color(screenshot().getPixel(it.left.toInt() + 4, it.center.y.toInt())) } } }
        // All three toggles start off, and both sampled backgrounds show the first colour.
        toggles.assertCountEquals(3).assertAll(isOff())
        assertEquals(List(2) { Color(0xFFFF3B30) }, backgrounds())
        // Clicking only the third toggle turns all three on and switches both backgrounds, so the
        // toggles share one value. Clicking the first toggle afterwards turns them all off again.
        toggles[2].performClick()
        toggles.assertAll(isOn())
        assertEquals(List(2) { Color(0xFF34C759) }, backgrounds())
        toggles[0].performClick()
        toggles.assertAll(isOff())
    }

    @Test
    fun textFieldEchoesAndFormatsThePhone() {
        open("Text Field")
        field("Normal Input").performTextInput("hello")
        field("Normal Input").assertTextEquals("Normal Input", "hello")
        field("Phone Input").performTextInput("1234567890")
        // Ten digits are grouped 3, 3 and 4, with brackets and a dash added.
        field("Phone Input").assertTextEquals("Phone Input", "(123) 456-7890")
        // Typed a key at a time, each key lands after the text the app has just formatted.
        field("Phone Input").performTextReplacement("")
        "5551234567".forEach { field("Phone Input").performTextInput("$it") }
        field("Phone Input").assertTextEquals("Phone Input", "(555) 123-4567")
    }

    @Test
    fun phoneFormattingKeepsAtMostTenAsciiDigits() {
        open("Text Field")
        for ((typed, formatted) in listOf("12" to "12", "1234" to "(123) 4", "123456" to "(123) 456", "1234567" to "(123) 456-7",
            "(555) 12-ab34 x9" to "(555) 123-49", "123456789012345" to "(123) 456-7890", "١٢٣٤5" to "5", "abc" to "")) {
            field("Phone Input").performTextReplacement(typed)
            field("Phone Input").assertTextEquals("Phone Input", formatted)
        }
    }

    @Test
    fun secureFieldsEditOneMaskedValue() {
        open("Secure Field")
        val fields = rule.onAllNodes(hasSetTextAction())
        fields.assertCountEquals(2).assertAll(SemanticsMatcher.keyIsDefined(SemanticsProperties.Password))
        fields[0].performTextReplacement("s3cret")
        fields.assertAll(hasText("••••••"))
        assertEquals(2, count(hasText("s3cret")))
        fields[1].performTextReplacement("other")
        assertEquals(2, count(hasText("other")))
    }

    @Test
    fun focusStateFollowsButtonsAndTaps() {
        open("Focus State")
        val fields = rule.onAllNodes(hasSetTextAction())
        // section picks the nth clickable node with the given title, counting in screen order: 0
        // is the Bool section and 1 is the Enum section.
        fun press(title: String, section: Int) = rule.onAllNodes(hasText(title) and hasClickAction())[section].performClick()
        fun outputs(bool: String, enum: String) {
            rule.onNodeWithTag("test-ui-outputFocusBool").assertTextEquals("Bool: $bool")
            rule.onNodeWithTag("test-ui-outputFocusEnum").assertTextEquals("Enum: $enum")
        }
        // fields 0 and 1 belong to the Bool state, and fields 2 and 3 to the Enum state's A and B,
        // as the assertions below show.
        outputs("none", "none")
        press("Focus A", 0)
        outputs("focused", "none")
        fields[0].assertIsFocused()
        press("Unfocus", 0)
        outputs("none", "none")
        press("Focus A", 1)
        outputs("none", "A")
        fields[2].assertIsFocused()
        press("Focus B", 0)
        outputs("none", "B")
        fields[3].assertIsFocused()
        // The Bool state's Unfocus leaves the Enum state's field focused.
        press("Unfocus", 0)
        outputs("none", "B")
        fields[3].assertIsFocused()
        press("Unfocus", 1)
        outputs("none", "none")
        // Tapping a field sets the focus states just as the buttons do.
        fields[1].performClick()
        outputs("focused", "none")
        fields[2].performClick()
        outputs("none", "A")
    }

    @Test
    fun onSubmitAppendsToTheShownText() {
        open("On Submit")
        // Each IME action on either field appends Form and a space to the one shown text, so two
        // submits show Form Form.
        field("text1").performImeAction()
        text("Form ").assertExists()
        field("text2").performImeAction()
        text("Form Form ").assertExists()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun textStylesApplyAndRedactionTogglesPlaceholders() {
        open("Text")
        style("Largest Blue Bold Monospaced").run {
            // The largest style comes out as 34 sp, bold and monospaced in a fixed colour. The
            // checks below compare the size, weight, family and colour of each sample.
            assertEquals(listOf(34.sp, FontWeight.Bold, FontFamily.Monospace, Color(0xFF007AFF)), listOf(fontSize, fontWeight, fontFamily, color))
        }
        style("Subheadline Italic").run { assertEquals(listOf(15.sp, FontStyle.Italic), listOf(fontSize, fontStyle)) }
        assertEquals(FontFamily.SansSerif, style("Rounded Title").fontFamily)
        assertEquals(FontFamily.Serif, style("Serif Body").fontFamily)
        style("Mono weight color").run {
            assertEquals(listOf(FontWeight.SemiBold, FontFamily.Monospace, Color(0xFF34C759)), listOf(fontWeight, fontFamily, color))
        }
        // The link's bounds are taken before redaction, because the text node disappears once
        // redaction is on.
        val markdown = text("link", substring = true).fetchSemanticsNode().boundsInWindow
        // A pixel counts as link-coloured when its blue channel exceeds its red channel by more
        // than 0.3.
        val linkBlue = { c: Color -> c.blue - c.red > 0.3f }
        assertEquals(0, pixels(test = placeholder))
        assertTrue(pixels(markdown, linkBlue) > 10)
        val redaction = rule.onNode(isToggleable())
        redaction.performClick()
        redaction.assertIsOn()
        text("Serif Body").assertDoesNotExist()
        // With redaction on, the text is replaced by more than 10,000 LightGray pixels and the
        // link colour is gone. Turning redaction off brings the text back and removes the
        // placeholders.
        assertTrue(pixels(test = placeholder) > 10_000)
        assertEquals(0, pixels(markdown, linkBlue))
        redaction.performClick()
        text("Serif Body").assertExists()
        assertEquals(0, pixels(test = placeholder))
    }

    @Test
    fun markdownKeyRendersStylesAndALinkWhileVerbatimStaysLiteral() {
        open("Text")
        val s = shown("Bold, italic, strike, and a link.")
        // Finds the single span that covers exactly the given word and returns its style.
        fun at(word: String) = s.spanStyles.single { s.text.substring(it.start, it.end) == word }.item
        assertEquals(FontWeight.Bold, at("Bold").fontWeight)
        assertEquals(FontStyle.Italic, at("italic").fontStyle)
        assertEquals(TextDecoration.LineThrough, at("strike").textDecoration)
        assertEquals(TextDecoration.Underline, at("link").textDecoration)
        // The string holds exactly one link annotation, whose text is link and whose target is the
        // app's site.
        val link = s.getLinkAnnotations(0, s.length).single()
        assertEquals("link" to "https://skip.tools", s.text.substring(link.start, link.end) to (link.item as LinkAnnotation.Url).url)
        // The verbatim string keeps its backticks literal and carries no spans at all.
        assertEquals(0, shown("String `var` with markdown").spanStyles.size)
    }

    @Test
    fun accessibilityReachesTheSemanticsTree() {
        open("Accessibility")
        // Three nodes carry the same content description, and three are marked as headings. The
        // third button is disabled.
        assertEquals(3, count(hasContentDescription("Label for screen readers")))
        text("Text that's hidden").assertDoesNotExist()
        assertEquals(3, count(SemanticsMatcher.keyIsDefined(SemanticsProperties.Heading)))
        rule.onAllNodes(hasText("Button") and hasClickAction()).assertCountEquals(3)[2].assertIsNotEnabled()
        val toggles = rule.onAllNodes(isToggleable())
        // Clicking the disabled third toggle changes nothing, so all three stay off.
        toggles.assertCountEquals(3)[2].assertIsNotEnabled().performClick()
        toggles.assertAll(isOff())
        toggles[0].performClick()
        // The toggle hidden while the value is off shows now.
        rule.onAllNodes(isToggleable()).assertCountEquals(4).assertAll(isOn())
        // The bottom bar's Spacer item leaves "Upgrade now" at the leading edge and "Pro Feature" at the trailing one.
        val (upgrade, pro) = listOf("Upgrade now", "Pro Feature").map { text(it).assertIsDisplayed().fetchSemanticsNode().boundsInRoot }
        val width = rule.onRoot().fetchSemanticsNode().size.width
        // A quarter of the root width is the bound: on 400 dp, the left edge of Upgrade now is
        // under 100 and the right edge of Pro Feature is over 300.
        assertTrue(upgrade.left < width / 4 && pro.right > width * 3 / 4)
    }

    @Test
    fun linksOpenTheirUrlsAndEnvironmentLogsAcceptance() {
        open("Link")
        val app = shadowOf(rule.activity.application)
        // nextStartedActivity takes the intent off the queue, so each check sees only the activity
        // started by the click just before it.
        fun opened() = app.nextStartedActivity.let { it.action to it.dataString }
        for ((title, path) in listOf("Skip Home" to "", "Skip Documentation" to "/docs", "Skip Demos" to "/demos")) {
            tap(title)
            assertEquals(Intent.ACTION_VIEW to "https://skip.tools$path", opened())
        }
        // Both Action and Environment appear twice, and every one of the four clicks opens the
        // site's root as a view intent.
        for (title in listOf("Action", "Environment")) rule.onAllNodes(hasText(title) and hasClickAction()).assertCountEquals(2).run {
            for (i in 0..1) {
                this[i].performClick()
                assertEquals(Intent.ACTION_VIEW to "https://skip.tools", opened())
            }
        }
        assertTrue(logged("accepted: true"))
    }

    @Test
    fun environmentLogsAUrlNoActivityTakes() {
        open("Link")
        // checkActivities(true) makes intent resolution need a matching activity. No activity
        // takes the URL, so the environment's handler logs accepted: false, and waitForIdle lets
        // that log line arrive before the check.
        shadowOf(rule.activity.application).checkActivities(true)
        rule.onAllNodes(hasText("Environment") and hasClickAction())[0].performClick()
        rule.waitForIdle()
        assertTrue(logged("accepted: false"))
    }

    @Test
    fun iconListsEveryCaseAndTheHouseInTheToolbar() {
        open("Icon")
        // Row i shows its index next to the case's raw value and an image described by that value,
        // in allCases order.
        MaterialIcon.allCases.forEachIndexed { i, icon ->
            rule.onNode(hasText("$i") and hasAnySibling(hasText(icon.rawValue)) and hasAnySibling(hasContentDescription(icon.rawValue))).assertIsDisplayed()
        }
        rule.onNode(hasText("House") and hasAnySibling(hasContentDescription("house"))).assertIsDisplayed()
    }

    @Test
    fun imageShowsTheLogo() {
        open("Image")
        rule.onNodeWithContentDescription("logo").assertIsDisplayed()
    }

    @Test
    @Config(qualifiers = "fr-rFR-w400dp-h2000dp")
    fun localizationFollowsTheLocale() {
        open("Localization")
        text("Hello, world!").assertExists()
        text("français (France)").assertExists()
        for ((prefix, time) in listOf("Date Override: " to DateFormat.SHORT, "Date Local: " to DateFormat.MEDIUM)) {
            // Each date is parsed with the French medium date format. The override line uses the
            // short time format and the local line uses the medium one. The parsed instant must be
            // within 120,000 ms, two minutes, of now.
            val date = shown(prefix, substring = true).text.removePrefix(prefix)
            val parsed = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, time, Locale.FRANCE).parse(date)!!
            assertTrue(date, abs(parsed.time - System.currentTimeMillis()) < 120_000)
        }
    }

    @Test
    fun observableCountsSetsTheLabelAndResets() {
        open("Observable")
        tap("+1 (count)")
        tap("+1 (count)")
        // Two taps give count 2 while the label is still empty. set label changes only the label,
        // and reset clears both.
        text("@Observable: count=2 label=\"(empty)\"").assertExists()
        tap("set label")
        text("@Observable: count=2 label=\"value: HI\"").assertExists()
        tap("reset")
        text("@Observable: count=0 label=\"(empty)\"").assertExists()
    }

    @Test
    fun environmentObjectCountRisesFromEitherButton() {
        open("Environment Object")
        // The pairs run in order, so the second tap takes both counts to 2.
        for ((button, n) in listOf("EnvironmentObject" to 1, "Binding" to 2)) {
            tap(button)
            text("EnvironmentObject tap count: $n").assertExists()
            text("Binding tap count: $n").assertExists()
        }
    }

    @Test
    fun webViewLoadsTheAppsLinkWithJavaScriptAndKeepsLinksInside() {
        open("WebView")
        // Searches the view tree depth-first and returns the first WebView found.
        fun find(v: android.view.View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val web = find(rule.activity.window.decorView)!!
        assertEquals("https://skip.tools", shadowOf(web).lastLoadedUrl)
        assertTrue(web.settings.javaScriptEnabled)
        // false means the WebView loads the link itself rather than handing it off. The request
        // passed is null.
        assertEquals(false, shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, null as WebResourceRequest?))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun progressViewSpinsAndRedactedShowsPlaceholders() {
        open("Progress View")
        rule.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).assertIsDisplayed()
        // Goes back to the list before opening the next playground. Redacted text is then absent,
        // replaced by more than 500 LightGray pixels.
        back()
        open("Redacted")
        text("Redacted text").assertDoesNotExist()
        assertTrue(pixels(test = placeholder) > 500)
    }
}
