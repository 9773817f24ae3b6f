/*
 * Builds a screen with a Dismiss button that runs the caller's dismissSheet callback, and attaches
 * a nested sheet whose own Dismiss button runs the dismiss action taken from the environment. Each
 * of the four values is held in a State box. The constructor fills these boxes with the starting
 * values, and ComposeContent replaces each box with the one kept by rememberSaveable.
 * ComposeContent also reads dismiss before passing control to super.ComposeContent.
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
import skip.ui.DismissAction
import skip.ui.EnvironmentValues
import skip.ui.NavigationStack
import skip.ui.State
import skip.ui.View

class SheetContentView: View {
    internal var isPresented: Boolean
        get() = _isPresented.wrappedValue
        set(newValue) {
            _isPresented.wrappedValue = newValue
        }
    /**
     * The accessor above reads and writes this box's wrappedValue, so after ComposeContent any
     * change goes to the remembered box.
     */
    internal var _isPresented: State<Boolean>
    internal var counter: Int
        get() = _counter.wrappedValue
        set(newValue) {
            _counter.wrappedValue = newValue
        }
    internal var _counter: State<Int>
    internal var text: String
        get() = _text.wrappedValue
        set(newValue) {
            _text.wrappedValue = newValue
        }
    internal var _text: State<String>
    internal var interactiveDismissDisabled: Boolean
        get() = _interactiveDismissDisabled.wrappedValue
        set(newValue) {
            _interactiveDismissDisabled.wrappedValue = newValue
        }
    internal var _interactiveDismissDisabled: State<Boolean>
    /**
     * Assigned only in ComposeContent, so calling it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var dismiss: DismissAction
    /**
     * Fixed at construction and called only by the outer button, unlike dismiss.
     */
    internal val dismissSheet: () -> Unit

    override fun body(): View {
        // The sheet's Binding reads and writes _isPresented, so the sheet shows while isPresented
        // is true and closing it sets the value back to false.
        return ComposeBuilder { composectx: ComposeContext ->
            NavigationStack { ->
                ComposeBuilder { composectx: ComposeContext ->
                    Button("Dismiss", action = { dismissSheet() }).Compose(composectx)
                    ComposeResult.ok
                }
            }
            .sheet(isPresented = Binding({ _isPresented.wrappedValue }, { it -> _isPresented.wrappedValue = it })) { ->
                ComposeBuilder { composectx: ComposeContext ->
                    Button("Dismiss", action = { dismiss() }).Compose(composectx)
                    ComposeResult.ok
                }
            }.Compose(composectx)
        }
    }

    // Keeps the state values across recompositions and configuration changes
    @Composable
    override fun ComposeContent(composectx: ComposeContext) {
        // The init lambda runs only on the first composition, so later instances' constructor
        // arguments are ignored in favour of the saved box.
        val rememberedisPresented by rememberSaveable(stateSaver = composectx.stateSaver as Saver<State<Boolean>, Any>) { mutableStateOf(_isPresented) }
        _isPresented = rememberedisPresented

        val rememberedcounter by rememberSaveable(stateSaver = composectx.stateSaver as Saver<State<Int>, Any>) { mutableStateOf(_counter) }
        _counter = rememberedcounter

        val rememberedtext by rememberSaveable(stateSaver = composectx.stateSaver as Saver<State<String>, Any>) { mutableStateOf(_text) }
        _text = rememberedtext

        val rememberedinteractiveDismissDisabled by rememberSaveable(stateSaver = composectx.stateSaver as Saver<State<Boolean>, Any>) { mutableStateOf(_interactiveDismissDisabled) }
        _interactiveDismissDisabled = rememberedinteractiveDismissDisabled

        // Set before super.ComposeContent so that dismiss is already initialized.
        this.dismiss = EnvironmentValues.shared.dismiss

        super.ComposeContent(composectx)
    }

    /**
     * With the defaults, the sheet starts hidden, counter is 0, text is empty and interactive
     * dismissal is not disabled.
     */
    constructor(isPresented: Boolean = false, counter: Int = 0, text: String = "", interactiveDismissDisabled: Boolean = false, dismissSheet: () -> Unit) {
        this._isPresented = State(isPresented)
        this._counter = State(counter)
        this._text = State(text)
        this._interactiveDismissDisabled = State(interactiveDismissDisabled)
        this.dismissSheet = dismissSheet
    }
}
