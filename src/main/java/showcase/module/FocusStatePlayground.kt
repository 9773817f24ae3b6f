/*
 * A form shows two ways to tie keyboard focus to state: one Boolean focus state shared by two
 * fields, and an optional enum focus state whose value names the focused field. Both sections edit
 * the same two text states, so typing in a field in one section also changes the matching field in
 * the other. ComposeContent swaps each state holder for the one kept by rememberSaveable, then
 * delegates to the superclass render. The body builds its views from the projected bindings of
 * those holders, and labels with accessibility identifiers show the current focus values.
 */
package showcase.module

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import skip.ui.Button
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.FocusState
import skip.ui.Form
import skip.ui.LocalizedStringKey
import skip.ui.Section
import skip.ui.State
import skip.ui.Text
import skip.ui.TextField
import skip.ui.View

class FocusStatePlayground: View {
    /**
     * The getter and setter go through whichever holder _textA points to at that moment, and
     * ComposeContent replaces that holder.
     */
    internal var textA: String
        get() = _textA.wrappedValue
        set(newValue) {
            _textA.wrappedValue = newValue
        }
    internal var _textA: State<String>
    internal var textB: String
        get() = _textB.wrappedValue
        set(newValue) {
            _textB.wrappedValue = newValue
        }
    internal var _textB: State<String>

    internal var focusBool: Boolean
        get() = _focusBool.wrappedValue
        set(newValue) {
            _focusBool.wrappedValue = newValue
        }
    /**
     * The initial false means no field in the first section is focused.
     */
    internal var _focusBool: FocusState<Boolean> = FocusState<Boolean>(false)
    internal var focusEnum: FocusField?
        get() = _focusEnum.wrappedValue
        set(newValue) {
            _focusEnum.wrappedValue = newValue
        }
    /**
     * A null value means neither field has focus; FocusField.A or FocusField.B names the focused
     * field.
     */
    internal var _focusEnum: FocusState<FocusField?> = FocusState<FocusField?>(null)

    /**
     * These arguments only seed the first holders; after the first composition the remembered
     * holders replace them, so later arguments do not reset the text.
     */
    constructor(textA: String = "", textB: String = "") {
        this._textA = State(textA)
        this._textB = State(textB)
    }

    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            Form {
                ComposeBuilder { composectx: ComposeContext ->
                    Section(LocalizedStringKey(stringLiteral = "Bool FocusState (.focused)")) {
                        ComposeBuilder { composectx: ComposeContext ->
                            TextField(LocalizedStringKey(stringLiteral = "A"), text = _textA.projectedValue)
                                .focused(_focusBool.projectedValue).Compose(composectx)
                            // Field B shares field A's Boolean binding, so the value records only
                            // whether one of the two fields is focused, not which one.
                            TextField(LocalizedStringKey(stringLiteral = "B"), text = _textB.projectedValue)
                                .focused(_focusBool.projectedValue).Compose(composectx)
                            Button(LocalizedStringKey(stringLiteral = "Focus A"), action = { focusBool = true }).Compose(composectx)
                            Button(LocalizedStringKey(stringLiteral = "Unfocus"), action = { focusBool = false }).Compose(composectx)
                            Text(verbatim = if (focusBool) "Bool: focused" else "Bool: none")
                                .accessibilityIdentifier("test-ui-outputFocusBool").Compose(composectx)
                            ComposeResult.ok
                        }
                    }.Compose(composectx)
                    Section(LocalizedStringKey(stringLiteral = "Enum FocusState (.focused(equals:))")) {
                        ComposeBuilder { composectx: ComposeContext ->
                            TextField(LocalizedStringKey(stringLiteral = "A"), text = _textA.projectedValue)
                                .focused(_focusEnum.projectedValue, equals = FocusField.A).Compose(composectx)
                            TextField(LocalizedStringKey(stringLiteral = "B"), text = _textB.projectedValue)
                                .focused(_focusEnum.projectedValue, equals = FocusField.B).Compose(composectx)
                            Button(LocalizedStringKey(stringLiteral = "Focus A"), action = { focusEnum = FocusField.A }).Compose(composectx)
                            Button(LocalizedStringKey(stringLiteral = "Focus B"), action = { focusEnum = FocusField.B }).Compose(composectx)
                            Button(LocalizedStringKey(stringLiteral = "Unfocus"), action = { focusEnum = null }).Compose(composectx)
                            // For example, after tapping "Focus B", focusEnum is FocusField.B and
                            // the label reads "Enum: B"; null reads "Enum: none".
                            Text(verbatim = if (focusEnum == FocusField.A) "Enum: A" else if (focusEnum == FocusField.B) "Enum: B" else "Enum: none")
                                .accessibilityIdentifier("test-ui-outputFocusEnum").Compose(composectx)
                            ComposeResult.ok
                        }
                    }.Compose(composectx)
                    ComposeResult.ok
                }
            }.Compose(composectx)
        }
    }

    @Composable
    override fun ComposeContent(composectx: ComposeContext) {
        // Keep the state holders across recompositions and configuration changes
        val rememberedtextA by rememberSaveable(stateSaver = composectx.stateSaver as Saver<State<String>, Any>) { mutableStateOf(_textA) }
        // Reassigning the field makes the accessors and the body bindings use the remembered
        // holder instead of the one the constructor created.
        _textA = rememberedtextA
        val rememberedtextB by rememberSaveable(stateSaver = composectx.stateSaver as Saver<State<String>, Any>) { mutableStateOf(_textB) }
        _textB = rememberedtextB
        // The focus holders are kept the same way, with composectx.stateSaver cast to each
        // holder's type.
        val rememberedfocusBool by rememberSaveable(stateSaver = composectx.stateSaver as Saver<FocusState<Boolean>, Any>) { mutableStateOf(_focusBool) }
        _focusBool = rememberedfocusBool
        val rememberedfocusEnum by rememberSaveable(stateSaver = composectx.stateSaver as Saver<FocusState<FocusField?>, Any>) { mutableStateOf(_focusEnum) }
        _focusEnum = rememberedfocusEnum

        // This call comes after all four swaps, so the rendered content reads the remembered
        // holders.
        super.ComposeContent(composectx)
    }
}
