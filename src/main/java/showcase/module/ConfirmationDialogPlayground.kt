/*
 * A demo screen with six buttons, each opening a differently configured confirmation dialog, and a
 * text line showing the last option picked. Each button sets one presentation flag to true. The
 * matching confirmationDialog reads and writes that flag through a Binding, and its option buttons
 * store their label in value. ComposeContent swaps every State holder for a remembered one before
 * calling super, so the body built afterwards reads state that survives recomposition.
 */
package showcase.module

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import skip.ui.Binding
import skip.ui.Button
import skip.ui.ButtonRole
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.LocalizedStringKey
import skip.ui.State
import skip.ui.Text
import skip.ui.VStack
import skip.ui.View
import skip.ui.Visibility

/**
 * Each property is a pair: a plain accessor that forwards to wrappedValue, and an underscored
 * State holder that ComposeContent can replace without touching the code in body.
 */
class ConfirmationDialogPlayground: View {
    internal var data: Int?
        get() = _data.wrappedValue
        set(newValue) {
            _data.wrappedValue = newValue
        }
    /**
     * data stays null until the Present Data button sets it. It feeds the presenting argument of
     * the last dialog.
     */
    internal var _data: State<Int?> = State(null)
    internal var value: String
        get() = _value.wrappedValue
        set(newValue) {
            _value.wrappedValue = newValue
        }
    /**
     * This holder has no initializer, so the constructor must assign it. The Text at the top of
     * the body shows its wrapped string.
     */
    internal var _value: State<String>

    internal var defaultIsPresented: Boolean
        get() = _defaultIsPresented.wrappedValue
        set(newValue) {
            _defaultIsPresented.wrappedValue = newValue
        }
    internal var _defaultIsPresented: State<Boolean>
    internal var titleIsPresented: Boolean
        get() = _titleIsPresented.wrappedValue
        set(newValue) {
            _titleIsPresented.wrappedValue = newValue
        }
    internal var _titleIsPresented: State<Boolean>
    internal var titleMessageIsPresented: Boolean
        get() = _titleMessageIsPresented.wrappedValue
        set(newValue) {
            _titleMessageIsPresented.wrappedValue = newValue
        }
    internal var _titleMessageIsPresented: State<Boolean>
    internal var customCancelIsPresented: Boolean
        get() = _customCancelIsPresented.wrappedValue
        set(newValue) {
            _customCancelIsPresented.wrappedValue = newValue
        }
    internal var _customCancelIsPresented: State<Boolean>
    internal var dataIsPresented: Boolean
        get() = _dataIsPresented.wrappedValue
        set(newValue) {
            _dataIsPresented.wrappedValue = newValue
        }
    internal var _dataIsPresented: State<Boolean>
    internal var scrollingIsPresented: Boolean
        get() = _scrollingIsPresented.wrappedValue
        set(newValue) {
            _scrollingIsPresented.wrappedValue = newValue
        }
    internal var _scrollingIsPresented: State<Boolean>

    /**
     * With all defaults, value is empty, data is null and every dialog flag is false, so nothing
     * is presented at first. Each argument is wrapped in a new State holder.
     */
    constructor(
        value: String = "",
        data: Int? = null,
        defaultIsPresented: Boolean = false,
        titleIsPresented: Boolean = false,
        titleMessageIsPresented: Boolean = false,
        customCancelIsPresented: Boolean = false,
        dataIsPresented: Boolean = false,
        scrollingIsPresented: Boolean = false) {
        _value = State(value)
        _data = State(data)
        _defaultIsPresented = State(defaultIsPresented)
        _titleIsPresented = State(titleIsPresented)
        _titleMessageIsPresented = State(titleMessageIsPresented)
        _customCancelIsPresented = State(customCancelIsPresented)
        _dataIsPresented = State(dataIsPresented)
        _scrollingIsPresented = State(scrollingIsPresented)
    }

    /**
     * The modifiers are applied in order to the same VStack, so all six dialogs hang off one view,
     * each gated by its own flag.
     */
    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            VStack(spacing = 16.0) { ->
                ComposeBuilder { composectx: ComposeContext ->
                    Text(verbatim = value).Compose(composectx)
                    // Buttons only raise a flag. Lowering it is left to the dialog through the
                    // setter half of its Binding.
                    Button("Default", action = { defaultIsPresented = true }).Compose(composectx)
                    Button("Title", action = { titleIsPresented = true }).Compose(composectx)
                    Button("Title + Message", action = { titleMessageIsPresented = true }).Compose(composectx)
                    Button("Custom Cancel", action = { customCancelIsPresented = true }).Compose(composectx)
                    Button("Scrolling", action = { scrollingIsPresented = true }).Compose(composectx)
                    // data is assigned before the flag is raised, so the data dialog has a
                    // non-null value to present. After one tap, data is 1 and the dialog offers
                    // the button "Data: 1".
                    Button("Present Data", action = {
                        data = 1
                        dataIsPresented = true
                    }).Compose(composectx)
                    // Every builder block ends by returning ComposeResult.ok after composing its
                    // children.
                    ComposeResult.ok
                }
            }
            .padding()
            .toolbar { ->
                ComposeBuilder { composectx: ComposeContext ->
                    ComposeResult.ok
                }
            }
            .confirmationDialog(LocalizedStringKey("Title"), Binding({ _defaultIsPresented.wrappedValue }, { it -> _defaultIsPresented.wrappedValue = it })) { ->
                ComposeBuilder { composectx: ComposeContext ->
                    Button("Option 1", action = { value = "Option 1" }).Compose(composectx)
                    // Picking either option overwrites value, and the Text above the buttons shows
                    // the new string.
                    Button("Option 2", action = { value = "Option 2" }).Compose(composectx)
                    ComposeResult.ok
                }
            }
            .confirmationDialog(LocalizedStringKey("Title"), Binding({ _titleIsPresented.wrappedValue }, { it -> _titleIsPresented.wrappedValue = it }), Visibility.visible) { ->
                ComposeBuilder { composectx: ComposeContext ->
                    Button("Option 1", action = { value = "Option 1" }).Compose(composectx)
                    // This dialog passes Visibility.visible as a third argument; otherwise its
                    // contents match the first dialog.
                    Button("Option 2", action = { value = "Option 2" }).Compose(composectx)
                    ComposeResult.ok
                }
            }
            .confirmationDialog(LocalizedStringKey("Title"), Binding({ _titleMessageIsPresented.wrappedValue }, { it -> _titleMessageIsPresented.wrappedValue = it }), Visibility.visible, { ->
                ComposeBuilder { composectx: ComposeContext ->
                    Button("Option 1", action = { value = "Option 1" }).Compose(composectx)
                    // Here the actions block is passed as a normal argument, because the trailing
                    // lambda below is taken as the dialog's message content.
                    Button("Option 2", action = { value = "Option 2" }).Compose(composectx)
                    ComposeResult.ok
                }
            }) { ->
                ComposeBuilder { composectx: ComposeContext ->
                    Text(verbatim = "Message").Compose(composectx)
                    // The message content is a single fixed Text, which is shown with the Title
                    // header.
                    ComposeResult.ok
                }
            }
            .confirmationDialog(LocalizedStringKey("Title"), Binding({ _customCancelIsPresented.wrappedValue }, { it -> _customCancelIsPresented.wrappedValue = it })) { ->
                ComposeBuilder { composectx: ComposeContext ->
                    Button("Option", action = { value = "Option" }).Compose(composectx)
                    // ButtonRole.cancel marks this as the dialog's cancel action, and its tap
                    // still writes "Custom Cancel" into value like any other option.
                    Button("Custom Cancel", role = ButtonRole.cancel, action = { value = "Custom Cancel" }).Compose(composectx)
                    ComposeResult.ok
                }
            }
            .confirmationDialog(LocalizedStringKey("Title"), Binding({ _scrollingIsPresented.wrappedValue }, { it -> _scrollingIsPresented.wrappedValue = it })) { ->
                ComposeBuilder { composectx: ComposeContext ->
                    Button("Option 1", action = { value = "Option 1" }).Compose(composectx)
                    // This dialog has eight options, the longest list of any dialog here, and it
                    // is opened by the Scrolling button.
                    Button("Option 2", action = { value = "Option 2" }).Compose(composectx)
                    Button("Option 3", action = { value = "Option 3" }).Compose(composectx)
                    Button("Option 4", action = { value = "Option 4" }).Compose(composectx)
                    Button("Option 5", action = { value = "Option 5" }).Compose(composectx)
                    Button("Option 6", action = { value = "Option 6" }).Compose(composectx)
                    Button("Option 7", action = { value = "Option 7" }).Compose(composectx)
                    // Each option writes its own label, so value always names the button that was
                    // tapped last.
                    Button("Option 8", action = { value = "Option 8" }).Compose(composectx)
                    ComposeResult.ok
                }
            }
            .confirmationDialog(LocalizedStringKey("Title"), Binding({ _dataIsPresented.wrappedValue }, { it -> _dataIsPresented.wrappedValue = it }), presenting = data) { it ->
                ComposeBuilder { composectx: ComposeContext ->
                    Button("Data: $it", action = { value = "Data: $it" }).Compose(composectx)
                    ComposeResult.ok
                }
            }
            .Compose(composectx)
        }
    }

    /**
     * The cast is needed because composectx.stateSaver is not typed for each State type, and the
     * same saver is reused for the String, Int? and Boolean holders.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun ComposeContent(composectx: ComposeContext) {
        // Keep each state across recompositions and configuration changes
        val rememberedvalue by rememberSaveable(stateSaver = composectx.stateSaver as Saver<State<String>, Any>) { mutableStateOf(_value) }
        // The rememberSaveable lambda runs only when there is no saved entry, so on the first
        // composition it keeps the holder from the constructor. Later compositions get that same
        // holder back instead of the new one a rebuilt view creates, which keeps a flag set to
        // true from being lost.
        _value = rememberedvalue
        val remembereddata by rememberSaveable(stateSaver = composectx.stateSaver as Saver<State<Int?>, Any>) { mutableStateOf(_data) }
        // data is kept the same way, so a rebuilt view still has the value the data dialog
        // presents.
        _data = remembereddata
        val remembereddefaultIsPresented by rememberSaveable(stateSaver = composectx.stateSaver as Saver<State<Boolean>, Any>) { mutableStateOf(_defaultIsPresented) }
        // Every flag gets its own rememberSaveable slot, so each dialog's open or closed state is
        // kept separately.
        _defaultIsPresented = remembereddefaultIsPresented
        val rememberedtitleIsPresented by rememberSaveable(stateSaver = composectx.stateSaver as Saver<State<Boolean>, Any>) { mutableStateOf(_titleIsPresented) }
        _titleIsPresented = rememberedtitleIsPresented
        val rememberedtitleMessageIsPresented by rememberSaveable(stateSaver = composectx.stateSaver as Saver<State<Boolean>, Any>) { mutableStateOf(_titleMessageIsPresented) }
        _titleMessageIsPresented = rememberedtitleMessageIsPresented
        val rememberedcustomCancelIsPresented by rememberSaveable(stateSaver = composectx.stateSaver as Saver<State<Boolean>, Any>) { mutableStateOf(_customCancelIsPresented) }
        _customCancelIsPresented = rememberedcustomCancelIsPresented
        val rememberedDataIsPresented by rememberSaveable(stateSaver = composectx.stateSaver as Saver<State<Boolean>, Any>) { mutableStateOf(_dataIsPresented) }
        // This keeps the data dialog's flag alongside the data value it presents.
        _dataIsPresented = rememberedDataIsPresented
        val rememberedscrollingIsPresented by rememberSaveable(stateSaver = composectx.stateSaver as Saver<State<Boolean>, Any>) { mutableStateOf(_scrollingIsPresented) }
        _scrollingIsPresented = rememberedscrollingIsPresented

        // super is called only after every holder has been swapped, so the body it composes reads
        // and writes the remembered State objects.
        super.ComposeContent(composectx)
    }
}
