/*
 * Shows a form with two editable text fields and a label, and appends "Form " to the label each
 * time the form's onSubmit action runs. Each of the three strings sits in a skip.ui.State box
 * behind a plain property. The body reads and writes those boxes through bindings. ComposeContent
 * first swaps each box for a remembered one and only then composes.
 */
package showcase.module

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import skip.ui.Binding
import skip.ui.Button
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.Form
import skip.ui.Text
import skip.ui.TextField
import skip.ui.View

class OnSubmitPlayground: View {
    internal var text1: String
        get() = _text1.wrappedValue
        set(newValue) {
            _text1.wrappedValue = newValue
        }
    /**
     * Backing box for text1. ComposeContent replaces it, so the constructor's value only seeds the
     * first composition.
     */
    internal var _text1: skip.ui.State<String>
    internal var text2: String
        get() = _text2.wrappedValue
        set(newValue) {
            _text2.wrappedValue = newValue
        }
    internal var _text2: skip.ui.State<String>
    internal var submitText: String
        get() = _submitText.wrappedValue
        set(newValue) {
            _submitText.wrappedValue = newValue
        }
    internal var _submitText: skip.ui.State<String>

    constructor(text1: String = "", text2: String = "", submitText: String = "") {
        this._text1 = skip.ui.State(text1)
        this._text2 = skip.ui.State(text2)
        this._submitText = skip.ui.State(submitText)
    }

    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            Form { ->
                ComposeBuilder { composectx: ComposeContext ->
                    TextField("text1", text = Binding({ _text1.wrappedValue }, { it -> _text1.wrappedValue = it })).Compose(composectx)
                    TextField("text2", text = Binding({ _text2.wrappedValue }, { it -> _text2.wrappedValue = it })).Compose(composectx)
                    // Shows the accumulated submissions. For example, after two submits starting
                    // from "", it reads "Form Form ".
                    Text(verbatim = submitText).Compose(composectx)
                    ComposeResult.ok
                }
            }.onSubmit { ->
                submitText += "Form "
            }.toolbar { ->
                ComposeBuilder { composectx: ComposeContext ->
                    Button("ToolbarButton") { -> }.Compose(composectx)
                    ComposeResult.ok
                }
            }.Compose(composectx)
        }
    }

    // Keeps the state values across recompositions and configuration changes
    @Composable
    @Suppress("UNCHECKED_CAST")
    override fun ComposeContent(composectx: ComposeContext) {
        // On first composition this saves the constructor's State. Later compositions return the
        // saved box instead, so a freshly built instance keeps the earlier text.
        val rememberedtext1 by rememberSaveable(stateSaver = composectx.stateSaver as Saver<skip.ui.State<String>, Any>) { mutableStateOf(_text1) }
        _text1 = rememberedtext1
        val rememberedtext2 by rememberSaveable(stateSaver = composectx.stateSaver as Saver<skip.ui.State<String>, Any>) { mutableStateOf(_text2) }
        _text2 = rememberedtext2
        val rememberedsubmitText by rememberSaveable(stateSaver = composectx.stateSaver as Saver<skip.ui.State<String>, Any>) { mutableStateOf(_submitText) }
        _submitText = rememberedsubmitText

        // This must run after the three swaps so that body() binds to the remembered boxes rather
        // than the new ones.
        super.ComposeContent(composectx)
    }
}
