/*
 * Opens each screen through the inherited open, tap, back and text helpers, then checks which
 * texts appear and disappear as screens are pushed, popped and presented. inDialog limits a match
 * to nodes under a dialog. This matters wherever the same text shows both on the screen and in a
 * presented sheet or alert. click() takes any matcher and waits for idle, for controls found by
 * description or by combined matchers. left() compares the horizontal order of toolbar items.
 */
package showcase.module

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/** Navigation Stack, Toolbar, Alert, Confirmation Dialog, Safe Area and Menu, driven from the app's list. */
@Config(qualifiers = "w411dp-h891dp")
class NavigationTest : AppTest() {
    /**
     * Matches only nodes with a dialog somewhere above them, keeping lookups from hitting the same
     * text on the screen underneath.
     */
    private val inDialog = hasAnyAncestor(isDialog())
    /**
     * Built fresh on each access, so every assertion looks at the current tree.
     */
    private val dialog get() = rule.onNode(isDialog())

    /**
     * The wait makes the next assertion see the screen after the click has taken effect.
     */
    private fun click(matcher: SemanticsMatcher) {
        rule.onNode(matcher).performClick()
        rule.waitForIdle()
    }

    /**
     * Left edge in root coordinates, used only to compare items within one screen.
     */
    private fun left(matcher: SemanticsMatcher) = rule.onNode(matcher).getBoundsInRoot().left

    @Test
    fun nextPushesTheDestinationAndBackReturns() {
        open("Navigation Stack")
        tap("Next")
        text("Destination").assertIsDisplayed()
        // The pushed destination replaces the list instead of showing beside it.
        text("Next").assertDoesNotExist()
        back()
        text("Destination").assertDoesNotExist()
        // Back wrote false through the binding, so Next pushes again.
        tap("Next")
        text("Destination").assertIsDisplayed()
    }

    @Test
    fun showModalPresentsAnEmptyPathStackThatCloses() {
        open("Navigation Stack")
        tap("Show Modal")
        dialog.assertExists()
        // An empty path has no Back button inside the sheet.
        rule.onNode(hasContentDescription("Back") and inDialog).assertDoesNotExist()
        // Swiping the sheet's drag handle down is what dismisses it.
        rule.onNode(hasContentDescription("Drag handle")).performTouchInput { swipeDown() }
        rule.waitForIdle()
        dialog.assertDoesNotExist()
    }

    @Test
    fun initialStackShowsItsTopElementAndBackPopsThroughTheElements() {
        open("Navigation Stack")
        tap("Show Modal w/ Initial Stack")
        // The initial stack shows Element 3 on top; each Back reveals the element below it.
        for (n in 3 downTo 1) {
            text("Element $n").assertIsDisplayed()
            click(hasContentDescription("Back") and inDialog)
        }
        text("Element", substring = true).assertDoesNotExist()
        // With every element popped, the sheet stays open on its root.
        dialog.assertExists()
    }

    @Test
    fun navigationPathSheetPushesNamesAndXDismissesIt() {
        open("Navigation Stack")
        tap("Show Modal w/ Navigation Path Binding")
        // Each name is pushed onto the bound path and then popped back to the "Local Path" root.
        for (name in listOf("First", "Second")) {
            tap(name)
            text(name).assertIsDisplayed()
            text("Local Path").assertDoesNotExist()
            click(hasContentDescription("Back") and inDialog)
            text("Local Path").assertIsDisplayed()
        }
        tap("X")
        dialog.assertDoesNotExist()
        // Reopening starts again at the root, with nothing left pushed.
        tap("Show Modal w/ Navigation Path Binding")
        text("Local Path").assertIsDisplayed()
    }

    @Test
    fun toolbarListsItsSevenScreensAndEachReturns() {
        open("Toolbar")
        // mapOf keeps insertion order, so the screens are visited in the order listed, each paired
        // with its own way out.
        mapOf<String, () -> Unit>(
            "Default Toolbar Item" to { tap("Pop") },
            "Custom Toolbar Item" to { tap("Close") },
            "Label Toolbar Item" to ::back,
            "Toolbar Item Principal" to ::back,
            "Toolbar Back Button Hidden" to { click(hasContentDescription("Close")) },
            "Hide Toolbars" to { tap("Dismiss") },
            "Toolbar Custom Content" to ::back,
        ).forEach { (title, leave) ->
            tap(title)
            // The list's title is gone, so the screen replaced the list.
            text(title).assertDoesNotExist()
            leave()
            // Whatever leave() did, it must bring back the list.
            text(title).assertIsDisplayed()
        }
    }

    @Test
    fun defaultToolbarButtonsCountTheirTapsAndCustomRowsShowTheirState() {
        open("Toolbar")
        tap("Default Toolbar Item")
        tap("First")
        tap("First")
        tap("Second")
        // Each button keeps its own count.
        text("First taps: 2").assertIsDisplayed()
        text("Second taps: 1").assertIsDisplayed()
        tap("Pop")
        tap("Custom Toolbar Item")
        // The custom rows show their state as enabled and disabled buttons.
        rule.onNode(hasText("Star")).assertIsEnabled()
        rule.onNode(hasText("Flag")).assertIsNotEnabled()
    }

    @Test
    fun toolbarItemsSitInTheirPlacements() {
        open("Toolbar")
        tap("Label Toolbar Item")
        // Excludes selectable nodes with the same text, so only the toolbar item matches.
        val settings = hasText("Settings") and !isSelectable()
        // Expected left-to-right order: Back, Settings, Add, Delete.
        assertTrue(left(hasContentDescription("Back")) < left(settings))
        assertTrue(left(settings) < left(hasText("Add")))
        assertTrue(left(hasText("Add")) < left(hasText("Delete")))
        back()
        tap("Toolbar Item Principal")
        // Each tap increments the label, so the next tap must use the new text.
        tap("tapCount: 0")
        tap("tapCount: 1")
        text("tapCount: 2").assertIsDisplayed()
        // The X item sits to the left of the centred counter.
        assertTrue(left(hasText("X")) < left(hasText("tapCount: 2")))
        back()
        tap("Toolbar Back Button Hidden")
        // This screen hides Back, so it is left through Close.
        rule.onNode(hasContentDescription("Back")).assertDoesNotExist()
        click(hasContentDescription("Close"))
        tap("Toolbar Custom Content")
        text("Custom").assertIsDisplayed()
    }

    @Test
    fun alertChoicesWriteTheirLabelAndEachAlertOpensAgain() {
        open("Alert")
        // "Five Buttons" picks "Four"; the last pair reopens "Two Buttons", showing that an alert
        // opens again and its new choice replaces the old one.
        for ((button, choice) in listOf("Two Buttons" to "Two", "Three Buttons" to "Three", "Five Buttons" to "Four", "Two Buttons" to "One")) {
            tap(button)
            tap(choice)
            dialog.assertDoesNotExist()
            // The chosen button's label shows on the screen.
            text(choice).assertIsDisplayed()
        }
    }

    @Test
    fun fieldAlertsCopyTheTypedTextOnOkAndCancelLeavesIt() {
        open("Alert")
        tap("Text Field")
        rule.onNode(hasSetTextAction()).performTextInput("hello")
        tap("OK")
        text("hello").assertIsDisplayed()
        tap("Sign In")
        // The two sign-in fields are told apart by their shown text.
        rule.onNode(hasSetTextAction() and hasText("Username")).performTextReplacement("bob")
        rule.onNode(hasSetTextAction() and hasText("Secure Field")).performTextInput("pw")
        tap("OK")
        // The username is copied to the screen on OK.
        text("bob").assertIsDisplayed()
        tap("Text Field")
        rule.onNode(hasSetTextAction()).performTextReplacement("zzz")
        tap("Cancel")
        // Cancel discards "zzz" and the earlier value stays.
        text("bob").assertIsDisplayed()
    }

    @Test
    fun titleMessageAndDataAlerts() {
        open("Alert")
        tap("Title")
        // The title must be in the dialog, not just on the button that opened it.
        rule.onNode(hasText("Title") and inDialog).assertIsDisplayed()
        tap("OK")
        tap("Title + Message")
        text("Message.").assertIsDisplayed()
        tap("Cancel")
        dialog.assertDoesNotExist()
        tap("Data")
        tap("OK")
        // The data alert writes its value, 1, to the screen.
        text("1").assertIsDisplayed()
    }

    @Test
    fun confirmationDialogsOfferTheirOptionsAndTheChoiceShowsAtTheTop() {
        open("Confirmation Dialog")
        tap("Default")
        // The default dialog has no title.
        rule.onNode(hasText("Title") and inDialog).assertDoesNotExist()
        tap("Option 1")
        text("Option 1").assertIsDisplayed()
        tap("Title")
        rule.onNode(hasText("Title") and inDialog).assertIsDisplayed()
        tap("Option 2")
        tap("Title + Message")
        rule.onNode(hasText("Message") and inDialog).assertIsDisplayed()
        tap("Cancel")
        // Cancel leaves the previous choice, Option 2, in place.
        text("Option 2").assertIsDisplayed()
        tap("Present Data")
        tap("Data: 1")
        text("Data: 1").assertIsDisplayed()
    }

    @Test
    fun customCancelIsTheOnlyCancelAndScrollingReachesEveryOption() {
        open("Confirmation Dialog")
        tap("Custom Cancel")
        // With a custom cancel, no built-in Cancel button is added.
        rule.onNode(hasText("Cancel") and inDialog).assertDoesNotExist()
        click(hasText("Custom Cancel") and inDialog)
        // After the choice, the label on the screen, not the clickable button, shows "Custom
        // Cancel".
        rule.onNode(hasText("Custom Cancel") and !hasClickAction()).assertIsDisplayed()
        tap("Scrolling")
        // Each of the eight options is reachable by scrolling.
        for (n in 1..8) rule.onNode(hasText("Option $n")).performScrollTo().assertIsDisplayed()
        tap("Option 8")
        text("Option 8").assertIsDisplayed()
    }

    @Test
    fun safeAreaLinksOpenTheInsetScreensAndCloseReturns() {
        open("Safe Area")
        for (link in listOf("Safe area inset insertion", "Safe area inset in scroll view")) {
            tap(link)
            text("Bottom inset").assertIsDisplayed()
            text("Row 0").assertIsDisplayed()
            // Scrolled to the end, the last row shows whole above the bar.
            rule.onNode(hasScrollAction()).performScrollToNode(hasText("Row 29"))
            assertTrue(text("Row 29").assertIsDisplayed().getBoundsInRoot().bottom <= text("Bottom inset").getBoundsInRoot().top)
            // Android's back pops the Safe Area's own stack first.
            rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
            // Back lands on the Safe Area list, with the link shown again.
            text(link).assertIsDisplayed()
        }
        tap("Close")
        // Close leaves the Safe Area screen and returns to the app's list.
        text("Safe Area").assertIsDisplayed()
    }

    @Test
    fun menuActionsChangeTheCountAndBackReturns() {
        open("Menu")
        repeat(2) {
            tap("Open menu")
            tap("Increment counter")
        }
        // Two increments show as 2 in the counter label.
        text("主要アクション: 2").assertIsDisplayed()
        tap("Open menu")
        tap("Reset counter")
        // Reset sets the counter back to 0.
        text("主要アクション: 0").assertIsDisplayed()
        tap("Back")
        text("Menu").assertIsDisplayed()
    }
}
