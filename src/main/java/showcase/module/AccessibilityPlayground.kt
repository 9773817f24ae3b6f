/*
 * Builds a screen, using skip.ui view types, that places texts, buttons and toggles inside a
 * scroll view, with each one carrying a different accessibility modifier, and adds toolbar items
 * at the top and bottom. All four toggles share one boolean held in a State object. body describes
 * the tree through nested ComposeBuilder lambdas that each return ComposeResult.ok. ComposeContent
 * swaps in the remembered State before calling super, so body's bindings read the persisted value.
 */
package showcase.module

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable

import skip.ui.AccessibilityTraits
import skip.ui.Binding
import skip.ui.Button
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.Label
import skip.ui.LocalizedStringKey
import skip.ui.ScrollView
import skip.ui.Spacer
import skip.ui.Text
import skip.ui.Toggle
import skip.ui.ToolbarItem
import skip.ui.ToolbarItemPlacement
import skip.ui.VStack
import skip.ui.View

class AccessibilityPlayground: View {
    /**
     * Reads and writes pass through _isOn, so the value lives in the State object rather than in a
     * backing field.
     */
    internal var isOn: Boolean
        get() = _isOn.wrappedValue
        set(newValue) {
            _isOn.wrappedValue = newValue
        }
    /**
     * This is a var because ComposeContent replaces the instance with the one returned by
     * rememberSaveable.
     */
    internal var _isOn: skip.ui.State<Boolean>

    /**
     * The initial value only matters on first composition, when the rememberSaveable initializer
     * wraps this same State.
     */
    constructor(isOn: Boolean = false) {
        this._isOn = skip.ui.State(isOn)
    }

    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            ScrollView {
                ComposeBuilder { composectx: ComposeContext ->
                    VStack {
                        ComposeBuilder { composectx: ComposeContext ->
                            Text(LocalizedStringKey(stringLiteral = "Label for screen readers")).accessibilityLabel("Label for screen readers").Compose(composectx)
                            Text(LocalizedStringKey(stringLiteral = "Text that's hidden")).accessibilityHidden(true).Compose(composectx)
                            Text(LocalizedStringKey(stringLiteral = "Text as a heading")).accessibilityAddTraits(AccessibilityTraits.isHeader).Compose(composectx)

                            Button(LocalizedStringKey(stringLiteral = "Button"), action = { }).accessibilityLabel("Label for screen readers").Compose(composectx)
                            Button(LocalizedStringKey(stringLiteral = "Button"), action = { }).accessibilityHidden(true).Compose(composectx)
                            Button(LocalizedStringKey(stringLiteral = "Button"), action = { }).accessibilityAddTraits(AccessibilityTraits.isHeader).Compose(composectx)
                            Button(LocalizedStringKey(stringLiteral = "Button"), action = { }).disabled(true).Compose(composectx)

                            // Each toggle gets its own Binding to the same _isOn, so flipping any
                            // one of them flips all four.
                            Toggle(LocalizedStringKey(stringLiteral = "Toggle"), isOn = Binding({ _isOn.wrappedValue }, { it -> _isOn.wrappedValue = it })).accessibilityLabel("Label for screen readers").Compose(composectx)
                            // This toggle is hidden from accessibility while the shared value is
                            // off: with isOn false the call is accessibilityHidden(true), and
                            // turning any toggle on exposes it.
                            Toggle(LocalizedStringKey(stringLiteral = "Toggle"), isOn = Binding({ _isOn.wrappedValue }, { it -> _isOn.wrappedValue = it })).accessibilityHidden(!isOn).Compose(composectx)
                            Toggle(LocalizedStringKey(stringLiteral = "Toggle"), isOn = Binding({ _isOn.wrappedValue }, { it -> _isOn.wrappedValue = it })).accessibilityAddTraits(AccessibilityTraits.isHeader).Compose(composectx)
                            // This toggle is disabled but still shows the shared value, so it
                            // changes when the other toggles change.
                            Toggle(LocalizedStringKey(stringLiteral = "Toggle"), isOn = Binding({ _isOn.wrappedValue }, { it -> _isOn.wrappedValue = it })).disabled(true).Compose(composectx)
                            // Every builder lambda has to end with this result value.
                            ComposeResult.ok
                        }
                    }.Compose(composectx)
                    ComposeResult.ok
                }
            }
            .toolbar {
                ComposeBuilder { composectx: ComposeContext ->
                    ToolbarItem {
                        ComposeBuilder { composectx: ComposeContext ->
                            Label(LocalizedStringKey(stringLiteral = "Pin"), systemImage = "pin").Compose(composectx)
                            ComposeResult.ok
                        }
                    }.Compose(composectx)
                    ToolbarItem {
                        ComposeBuilder { composectx: ComposeContext ->
                            Label(LocalizedStringKey(stringLiteral = "Sort"), systemImage = "line.horizontal.3.decrease.circle").Compose(composectx)
                            ComposeResult.ok
                        }
                    }.Compose(composectx)
                    // The first two items use the default placement, while this item and the two
                    // after it go in the bottom bar.
                    ToolbarItem(placement = ToolbarItemPlacement.bottomBar) {
                        ComposeBuilder { composectx: ComposeContext ->
                            Label(LocalizedStringKey(stringLiteral = "Upgrade now"), systemImage = "star").Compose(composectx)
                            ComposeResult.ok
                        }
                    }.Compose(composectx)
                    // The Spacer in its own bottom-bar item separates the label before it from the
                    // text after it.
                    ToolbarItem(placement = ToolbarItemPlacement.bottomBar) {
                        ComposeBuilder { composectx: ComposeContext ->
                            Spacer().Compose(composectx)
                            ComposeResult.ok
                        }
                    }.Compose(composectx)
                    ToolbarItem(placement = ToolbarItemPlacement.bottomBar) {
                        ComposeBuilder { composectx: ComposeContext ->
                            Text(LocalizedStringKey(stringLiteral = "Pro Feature")).Compose(composectx)
                            ComposeResult.ok
                        }
                    }.Compose(composectx)
                    ComposeResult.ok
                }
            }.Compose(composectx)
        }
    }

    // Keeps the toggle state across recompositions and configuration changes.
    @Composable
    override fun ComposeContent(composectx: ComposeContext) {
        // The saver comes from composectx and is cast to fit State<Boolean>. The initializer runs
        // only when there is nothing to restore; later compositions get the stored State back.
        val rememberedisOn by rememberSaveable(stateSaver = composectx.stateSaver as Saver<skip.ui.State<Boolean>, Any>) { mutableStateOf(_isOn) }
        // Reassigning here makes isOn and every Binding in body use the persisted State instead of
        // the constructor's.
        _isOn = rememberedisOn

        // super runs last because it renders body, which must already see the remembered _isOn.
        super.ComposeContent(composectx)
    }
}
