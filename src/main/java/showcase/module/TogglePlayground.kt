/*
 * Shows a scrollable column of three toggles that all read and write one shared Boolean state, so
 * flipping any of them flips all three. The first two toggles get a rounded background that is
 * green when on and red when off. Dividers separate the toggles, and a toolbar shows a title. The
 * state sits in a skip.ui.State wrapper that the constructor creates. ComposeContent swaps in a
 * remembered copy of that wrapper before calling super.ComposeContent.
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
import skip.ui.Divider
import skip.ui.HorizontalAlignment
import skip.ui.Image
import skip.ui.LocalizedStringKey
import skip.ui.ScrollView
import skip.ui.Text
import skip.ui.Toggle
import skip.ui.VStack
import skip.ui.View

class TogglePlayground: View {
    internal var isOn: Boolean
        get() = _isOn.wrappedValue
        set(newValue) {
            _isOn.wrappedValue = newValue
        }
    /**
     * Backing state for isOn. ComposeContent reassigns it, so isOn always reads whichever wrapper
     * was installed last.
     */
    internal var _isOn: skip.ui.State<Boolean>

    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            ScrollView {
                ComposeBuilder { composectx: ComposeContext ->
                    VStack(alignment = HorizontalAlignment.leading) {
                        ComposeBuilder { composectx: ComposeContext ->
                            Text(LocalizedStringKey(stringLiteral = "Off")).Compose(composectx)

                            Divider().Compose(composectx)

                            // The getter and setter lambdas go straight to _isOn, so this toggle
                            // writes the same state as the other two.
                            Toggle(isOn = Binding({ _isOn.wrappedValue }, { it -> _isOn.wrappedValue = it })) {
                                ComposeBuilder { composectx: ComposeContext ->
                                    Image(systemName = "star").Compose(composectx)
                                    ComposeResult.ok
                                }
                            }
                            .background(if (isOn) Color.green else Color.red)
                            .cornerRadius(10.0).Compose(composectx)

                            Divider().Compose(composectx)

                            // This toggle has a text label instead of a custom image label, but it
                            // is bound to the same state and gets the same background rule.
                            Toggle(LocalizedStringKey(stringLiteral = "Hello World"), isOn = Binding({ _isOn.wrappedValue }, { it -> _isOn.wrappedValue = it }))
                            .background(if (isOn) Color.green else Color.red)
                            .cornerRadius(10.0).Compose(composectx)

                            Divider().Compose(composectx)

                            // Same binding as the others but with no background or corner radius,
                            // so it keeps the default look.
                            Toggle(LocalizedStringKey(stringLiteral = "Hello World"), isOn = Binding({ _isOn.wrappedValue }, { it -> _isOn.wrappedValue = it })).Compose(composectx)
                            ComposeResult.ok
                        }
                    }.Compose(composectx)
                    ComposeResult.ok
                }
            }
            .toolbar {
                ComposeBuilder { composectx: ComposeContext ->
                    Text(LocalizedStringKey(stringLiteral = "Playground")).Compose(composectx)
                    ComposeResult.ok
                }
            }.Compose(composectx)
        }
    }

    @Composable
    override fun ComposeContent(composectx: ComposeContext) {
        // Restore the toggle state across recompositions and configuration changes
        val rememberedisOn by rememberSaveable(stateSaver = composectx.stateSaver as Saver<skip.ui.State<Boolean>, Any>) { mutableStateOf(_isOn) }
        // Reads in body now see the wrapper kept by rememberSaveable instead of a fresh one built
        // by the constructor.
        _isOn = rememberedisOn

        super.ComposeContent(composectx)
    }

    /**
     * The default is false, so the toggles start off unless the caller passes true.
     */
    constructor(isOn: Boolean = false) {
        this._isOn = skip.ui.State(isOn)
    }
}
