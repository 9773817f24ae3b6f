/*
 * Shows a form where a secret string is typed into two masked fields and echoed as plain text.
 * Both fields and both echoes read and write the same `_text` state, so an edit in either field
 * updates all four views. `ComposeContent` swaps `_text` for a state restored by
 * `rememberSaveable` before `body` is built, which keeps the string across recomposition and
 * configuration changes.
 */
package showcase.module

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import skip.ui.Binding
import skip.ui.Color
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.NavigationBarItem
import skip.ui.ScrollView
import skip.ui.SecureField
import skip.ui.State
import skip.ui.Text
import skip.ui.TextInputAutocapitalization
import skip.ui.VStack
import skip.ui.View

class SecureFieldPlayground: View {
    internal var text: String
        get() = _text.wrappedValue
        set(newValue) {
            _text.wrappedValue = newValue
        }
    /**
     * Backing state for `text`; `ComposeContent` replaces it, so the `State` built by the
     * constructor only provides the first value that `rememberSaveable` stores.
     */
    internal var _text: State<String>

    constructor(text: String = "") {
        this._text = State(text)
    }

    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            ScrollView {
                ComposeBuilder { composectx: ComposeContext ->
                    VStack {
                        ComposeBuilder { composectx: ComposeContext ->
                            NavDescription("A secure field should be entered a second time to confirm.").Compose(composectx)
                            // The binding looks up `_text` on each get and set instead of holding
                            // one `State`, so it follows whichever state `ComposeContent` last
                            // assigned.
                            SecureField("Secret Text (Tested for saver)", text = Binding({ _text.wrappedValue }, { it -> _text.wrappedValue = it })
                            ).textInputAutocapitalization(
                                TextInputAutocapitalization.never
                            ).border(Color.gray).padding().Compose(composectx)
                            // Echoes the current value unmasked, so each keystroke in either
                            // secure field shows up here.
                            Text(
                                text
                            ).border(Color.gray).padding().Compose(composectx)
                            // This field is bound to the same state as the first, so it is not a
                            // separate confirmation value.
                            SecureField("Secret Text 2 (Not tested for saver)", text = Binding({ _text.wrappedValue }, { it -> _text.wrappedValue = it })
                            ).textInputAutocapitalization(
                                TextInputAutocapitalization.never
                            ).border(Color.gray).padding().Compose(composectx)
                            Text(
                                text
                            ).border(Color.gray).padding().Compose(composectx)
                            ComposeResult.ok
                        }
                    }
                    .padding()
                    .navigationTitle("Secure Field Playground")
                    .navigationBarTitleDisplayMode(NavigationBarItem.TitleDisplayMode.inline)
                    .Compose(composectx)
                    ComposeResult.ok
                }
            }
            .toolbar {
                ComposeBuilder { composectx: ComposeContext ->
                    ComposeResult.ok
                }
            }
            .Compose(composectx)
        }
    }

    @Composable
    override fun ComposeContent(composectx: ComposeContext) {
        // Keep the text state across recompositions and configuration changes
        val rememberedtext by rememberSaveable(stateSaver = composectx.stateSaver as Saver<State<String>, Any>) { mutableStateOf(_text) }
        // Must run before `super.ComposeContent`, which builds `body`. Otherwise the bindings
        // would read the constructor's state instead of the remembered one.
        _text = rememberedtext

        super.ComposeContent(composectx)
    }
}
