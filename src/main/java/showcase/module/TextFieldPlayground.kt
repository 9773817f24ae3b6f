/*
 * Shows a scrollable screen with two single-line text fields and a bottom toolbar label, where the
 * second field rewrites its input into a parenthesized phone layout. Each field's text lives in a
 * State wrapper. The constructor seeds it, ComposeContent replaces it with a remembered copy
 * before composing, and body reads and writes it through Bindings. The phone field's change
 * handler passes each new value through formatPhone and stores the result back in the same state.
 */
package showcase.module

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import skip.lib.*
import skip.ui.Binding
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.LocalizedStringKey
import skip.ui.ScrollView
import skip.ui.Spacer
import skip.ui.State
import skip.ui.Text
import skip.ui.TextField
import skip.ui.ToolbarItem
import skip.ui.ToolbarItemPlacement
import skip.ui.UIKeyboardType
import skip.ui.View

class TextFieldPlayground: View {
    constructor(text: String = "", phone: String = "") {
        _text = State(text)
        _phone = State(phone)
    }

    internal var text: String
        get() = _text.wrappedValue
        set(newValue) {
            _text.wrappedValue = newValue
        }
    internal var _text: State<String>

    internal var phone: String
        get() = _phone.wrappedValue
        set(newValue) {
            _phone.wrappedValue = newValue
        }
    /**
     * Both backing fields are vars because ComposeContent reassigns them on every composition.
     */
    internal var _phone: State<String>

    // Keeps at most ten ASCII digits and formats them as "(123) 456-7890".
    internal fun formatPhone(phoneNumber: String): String {
        // Empty input returns at once, so an empty field stays empty and never gains punctuation.
        if (phoneNumber.isEmpty) return ""
        // Drops every character outside '0'..'9', then keeps the first ten, so "a12-34" becomes
        // "1234".
        val digits = String(phoneNumber.filter { it -> it >= '0' && it <= '9' }.prefix(10))
        var result = digits
        if (digits.count > 3) {
            // With more than three digits, "1234567" becomes "(123) 4567".
            result = "(${digits.prefix(3)}) ${String(digits.dropFirst(3))}"
        }
        if (digits.count > 6) {
            // Index 9 is just past "(123) 456", which is six prefix characters plus three digits,
            // so "(123) 4567" becomes "(123) 456-7".
            result = "${result.prefix(9)}-${result.suffix(result.count - 9)}".sref()
        }
        return result
    }

    @Composable override fun ComposeContent(composectx: ComposeContext) {
        // Runs before super.ComposeContent so that body binds to the remembered State, which keeps
        // the typed text across recompositions.
        _text = rememberSaveable(stateSaver = composectx.stateSaver as Saver<State<String>, Any>) { mutableStateOf(_text) }.value
        _phone = rememberSaveable(stateSaver = composectx.stateSaver as Saver<State<String>, Any>) { mutableStateOf(_phone) }.value
        super.ComposeContent(composectx)
    }

    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            ScrollView {
                ComposeBuilder { composectx: ComposeContext ->
                    Spacer().frame(height = 16.0).Compose(composectx)

                    TextField(LocalizedStringKey(stringLiteral = "Normal Input"), text = Binding({ _text.wrappedValue }, { it -> _text.wrappedValue = it }))
                        .lineLimit(1)
                        .Compose(composectx)
                    Spacer().frame(height = 12.0).Compose(composectx)

                    // Writing the formatted value changes phone again and fires onChange once
                    // more, but formatPhone returns its own output unchanged, so the loop stops
                    // after one extra pass.
                    TextField(LocalizedStringKey(stringLiteral = "Phone Input"), text = Binding({ _phone.wrappedValue }, { it -> _phone.wrappedValue = it }))
                        .lineLimit(1)
                        .keyboardType(UIKeyboardType.phonePad)
                        .onChange(of = phone) { newValue -> phone = formatPhone(newValue) }
                        .Compose(composectx)
                    Spacer().frame(height = 25.0).Compose(composectx)
                    ComposeResult.ok
                }
            }
                .toolbar {
                    ComposeBuilder { composectx: ComposeContext ->
                        ToolbarItem(placement = ToolbarItemPlacement.bottomBar) {
                            ComposeBuilder { composectx: ComposeContext ->
                                Text(LocalizedStringKey(stringLiteral = "My Toolbar")).Compose(composectx)
                                ComposeResult.ok
                            }
                        }.Compose(composectx)
                        ComposeResult.ok
                    }
                }
                .Compose(composectx)
        }
    }
}
