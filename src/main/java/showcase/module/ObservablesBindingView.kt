/*
 * Renders one button whose tap writes a fixed string into the caller-supplied string binding.
 */
package showcase.module

import skip.ui.Binding
import skip.ui.Button
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.LocalizedStringKey
import skip.ui.View

class ObservablesBindingView(
    text: Binding<String>
        ) : View {
    /**
     * Delegates both read and write to the binding, holding no separate string.
     */
    internal var text: String
        get() = _text.wrappedValue
        set(newValue) {
            _text.wrappedValue = newValue
        }
    internal var _text: Binding<String> = text

    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            Button(LocalizedStringKey("Button"), {
                // Goes through the setter, so the caller's state changes.
                text = "bindingState"
            })
                .accessibilityIdentifier("binding-button")
                .Compose(composectx)
        }
    }
}
