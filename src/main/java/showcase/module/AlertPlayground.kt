/*
 * A Skip UI view that shows a column of buttons above a chain of alert modifiers, where each
 * button raises one Boolean presentation flag and the matching alert reads and clears that flag
 * through a Binding. Every piece of view state sits in a State wrapper held in an
 * underscore-prefixed field. A plain property reads and writes that wrapper's wrappedValue, so
 * button actions and alert actions share the same values. ComposeContent swaps each wrapper for a
 * rememberSaveable copy before handing off to super.ComposeContent. Alert actions write a chosen
 * label, typed text or presented number into value, which the Text at the top of the column shows.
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
import skip.ui.SecureField
import skip.ui.State
import skip.ui.Text
import skip.ui.TextField
import skip.ui.VStack
import skip.ui.View

/**
 * The plain properties never hold values themselves; each getter and setter goes through the State
 * field with the same name plus a leading underscore, so reassigning that field redirects all
 * later reads and writes.
 */
class AlertPlayground : View {
    /**
     * Has no initializer because the constructor always assigns it, as it does the other
     * uninitialized State fields below.
     */
    internal var _value: State<String>
    /**
     * The State(null) initializers here and on _data are replaced by the constructor, which wraps
     * its own error and data arguments.
     */
    internal var _error: State<AlertPlaygroundError?> = State(null)
    internal var _data: State<Int?> = State(null)
    internal var _titleIsPresented: State<Boolean>
    internal var _titleMessageIsPresented: State<Boolean>
    internal var _twoButtonsIsPresented: State<Boolean>
    internal var _threeButtonsIsPresented: State<Boolean>
    internal var _fiveButtonsIsPresented: State<Boolean>
    internal var _textFieldIsPresented: State<Boolean>
    internal var _secureFieldIsPresented: State<Boolean>
    internal var _textFieldText: State<String>
    internal var _secureFieldText: State<String>
    internal var _dataIsPresented: State<Boolean>
    /**
     * Shared result string: the Text at the top of the column renders it, and the Two, Three and
     * Five Buttons, Text Field, Sign In and Data alerts write into it.
     */
    internal var value: String
        get() = _value.wrappedValue
        set(newValue) {
            _value.wrappedValue = newValue
        }
    internal var error: AlertPlaygroundError?
        get() = _error.wrappedValue
        set(newValue) {
            _error.wrappedValue = newValue
        }
    internal var data: Int?
        get() = _data.wrappedValue
        set(newValue) {
            _data.wrappedValue = newValue
        }
    internal var titleIsPresented: Boolean
        get() = _titleIsPresented.wrappedValue
        set(newValue) {
            _titleIsPresented.wrappedValue = newValue
        }
    internal var titleMessageIsPresented: Boolean
        get() = _titleMessageIsPresented.wrappedValue
        set(newValue) {
            _titleMessageIsPresented.wrappedValue = newValue
        }
    internal var twoButtonsIsPresented: Boolean
        get() = _twoButtonsIsPresented.wrappedValue
        set(newValue) {
            _twoButtonsIsPresented.wrappedValue = newValue
        }
    internal var threeButtonsIsPresented: Boolean
        get() = _threeButtonsIsPresented.wrappedValue
        set(newValue) {
            _threeButtonsIsPresented.wrappedValue = newValue
        }
    internal var fiveButtonsIsPresented: Boolean
        get() = _fiveButtonsIsPresented.wrappedValue
        set(newValue) {
            _fiveButtonsIsPresented.wrappedValue = newValue
        }
    internal var textFieldIsPresented: Boolean
        get() = _textFieldIsPresented.wrappedValue
        set(newValue) {
            _textFieldIsPresented.wrappedValue = newValue
        }
    internal var secureFieldIsPresented: Boolean
        get() = _secureFieldIsPresented.wrappedValue
        set(newValue) {
            _secureFieldIsPresented.wrappedValue = newValue
        }
    internal var textFieldText: String
        get() = _textFieldText.wrappedValue
        set(newValue) {
            _textFieldText.wrappedValue = newValue
        }
    internal var secureFieldText: String
        get() = _secureFieldText.wrappedValue
        set(newValue) {
            _secureFieldText.wrappedValue = newValue
        }
    internal var dataIsPresented: Boolean
        get() = _dataIsPresented.wrappedValue
        set(newValue) {
            _dataIsPresented.wrappedValue = newValue
        }

    /**
     * Every argument defaults to empty, null or false, so a plain AlertPlayground() starts with no
     * alert shown and an empty result line. Each argument gets its own new State wrapper, and
     * these wrappers only seed the first composition, because ComposeContent replaces them with
     * remembered ones.
     */
    constructor(value: String = "", error: AlertPlaygroundError? = null, data: Int? = null, titleIsPresented: Boolean = false, titleMessageIsPresented: Boolean = false, twoButtonsIsPresented: Boolean = false, threeButtonsIsPresented: Boolean = false, fiveButtonsIsPresented: Boolean = false, textFieldIsPresented: Boolean = false, secureFieldIsPresented: Boolean = false, textFieldText: String = "", secureFieldText: String = "", dataIsPresented: Boolean = false) {
        this._value = State(value)
        this._error = State(error)
        this._data = State(data)
        this._titleIsPresented = State(titleIsPresented)
        this._titleMessageIsPresented = State(titleMessageIsPresented)
        this._twoButtonsIsPresented = State(twoButtonsIsPresented)
        this._threeButtonsIsPresented = State(threeButtonsIsPresented)
        this._fiveButtonsIsPresented = State(fiveButtonsIsPresented)
        this._textFieldIsPresented = State(textFieldIsPresented)
        this._secureFieldIsPresented = State(secureFieldIsPresented)
        this._textFieldText = State(textFieldText)
        this._secureFieldText = State(secureFieldText)
        this._dataIsPresented = State(dataIsPresented)
    }

    /**
     * Builds the column first and then applies padding, an empty toolbar and eight alert modifiers
     * in sequence. Each alert's isPresented Binding reads and writes one underscore field
     * directly, so the alert can both observe the flag and reset it.
     */
    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            VStack(spacing = 16.0) { ->
                ComposeBuilder { composectx: ComposeContext ->
                    Text(verbatim = value).Compose(composectx)
                    // Buttons raise their flag (Data first sets the data its alert presents).
                    // Closing the alert writes false back through the matching Binding setter, so
                    // the same button can open it again.
                    Button("Title") { -> titleIsPresented = true }.Compose(composectx)
                    // Each of these buttons only sets its flag to true. The alert bound to that
                    // flag then appears, and closing it writes false back through the Binding
                    // setter.
                    Button("Title + Message") { -> titleMessageIsPresented = true }.Compose(composectx)
                    Button("Two Buttons") { -> twoButtonsIsPresented = true }.Compose(composectx)
                    Button("Three Buttons") { -> threeButtonsIsPresented = true }.Compose(composectx)
                    Button("Five Buttons") { -> fiveButtonsIsPresented = true }.Compose(composectx)
                    Button("Text Field") { -> textFieldIsPresented = true }.Compose(composectx)
                    Button("Sign In") { -> secureFieldIsPresented = true }.Compose(composectx)
                    // The data is assigned before the flag is raised, so the Data alert's
                    // presenting argument already holds 1 when it opens. Tapping Data and then OK
                    // therefore leaves value as "1".
                    Button("Data") { ->
                        data = 1
                        dataIsPresented = true
                    }.Compose(composectx)
                    // Ends the builder; the same return closes every ComposeBuilder lambda in this
                    // method.
                    ComposeResult.ok
                }
            }.padding().toolbar { ->
                ComposeBuilder { composectx: ComposeContext ->
                    ComposeResult.ok
                }
            }.alert(LocalizedStringKey("Title"), isPresented = Binding({ _titleIsPresented.wrappedValue }, { it -> _titleIsPresented.wrappedValue = it })) { ->
                ComposeBuilder { composectx: ComposeContext ->
                    Button("OK") { -> }.Compose(composectx)
                    // In the Title alert every action body is empty, so OK and Sign In only close
                    // the alert, and value stays unchanged.
                    Button("Sign In") { -> }.Compose(composectx)
                    // The cancel role marks this as the alert's cancel action; like the other two
                    // buttons, it runs no code.
                    Button("Cancel", role = ButtonRole.cancel) { -> }.Compose(composectx)
                    ComposeResult.ok
                }
            }.alert(LocalizedStringKey("Title + Message"), isPresented = Binding({ _titleMessageIsPresented.wrappedValue }, { it -> _titleMessageIsPresented.wrappedValue = it }), message = { ->
                ComposeBuilder { composectx: ComposeContext ->
                    Text("Message.").Compose(composectx)
                    // The message lambda is passed separately from actions, so "Message." appears
                    // as body text under the title rather than among the buttons.
                    ComposeResult.ok
                }
            }, actions = { ->
                ComposeBuilder { composectx: ComposeContext ->
                    Button("OK") { -> }.Compose(composectx)
                    Button("Sign In") { -> }.Compose(composectx)
                    Button("Cancel", role = ButtonRole.cancel) { -> }.Compose(composectx)
                    ComposeResult.ok
                }
            }).alert(LocalizedStringKey("Two Buttons"), isPresented = Binding({ _twoButtonsIsPresented.wrappedValue }, { it -> _twoButtonsIsPresented.wrappedValue = it })) { ->
                ComposeBuilder { composectx: ComposeContext ->
                    Button("One") { -> value = "One" }.Compose(composectx)
                    // Each button writes its own label, so after a tap on Two the top Text reads
                    // "Two". The Three and Five Buttons alerts follow the same pattern with more
                    // labels.
                    Button("Two") { -> value = "Two" }.Compose(composectx)
                    ComposeResult.ok
                }
            }.alert(LocalizedStringKey("Three Buttons"), isPresented = Binding({ _threeButtonsIsPresented.wrappedValue }, { it -> _threeButtonsIsPresented.wrappedValue = it })) { ->
                ComposeBuilder { composectx: ComposeContext ->
                    Button("One") { -> value = "One" }.Compose(composectx)
                    Button("Two") { -> value = "Two" }.Compose(composectx)
                    // With three actions, and no cancel role among them, each button here changes
                    // value.
                    Button("Three") { -> value = "Three" }.Compose(composectx)
                    ComposeResult.ok
                }
            }.alert(LocalizedStringKey("Five Buttons"), isPresented = Binding({ _fiveButtonsIsPresented.wrappedValue }, { it -> _fiveButtonsIsPresented.wrappedValue = it })) { ->
                ComposeBuilder { composectx: ComposeContext ->
                    Button("One") { -> value = "One" }.Compose(composectx)
                    Button("Two") { -> value = "Two" }.Compose(composectx)
                    Button("Three") { -> value = "Three" }.Compose(composectx)
                    Button("Four") { -> value = "Four" }.Compose(composectx)
                    // The Five Buttons alert has no cancel-role button either, so every choice
                    // overwrites value, for example "Five" after this tap.
                    Button("Five") { -> value = "Five" }.Compose(composectx)
                    ComposeResult.ok
                }
            }.alert(LocalizedStringKey("Text Field"), isPresented = Binding({ _textFieldIsPresented.wrappedValue }, { it -> _textFieldIsPresented.wrappedValue = it })) { ->
                ComposeBuilder { composectx: ComposeContext ->
                    TextField("Text", text = Binding({ _textFieldText.wrappedValue }, { it -> _textFieldText.wrappedValue = it })).Compose(composectx)
                    // Copies whatever the TextField above wrote into textFieldText. That text is
                    // never cleared, so reopening this alert shows the last entry, and Cancel
                    // keeps the typed text without copying it.
                    Button("OK") { -> value = textFieldText }.Compose(composectx)
                    Button("Cancel", role = ButtonRole.cancel) { -> }.Compose(composectx)
                    ComposeResult.ok
                }
            }.alert(LocalizedStringKey("Sign In"), isPresented = Binding({ _secureFieldIsPresented.wrappedValue }, { it -> _secureFieldIsPresented.wrappedValue = it })) { ->
                ComposeBuilder { composectx: ComposeContext ->
                    TextField("Username", text = Binding({ _textFieldText.wrappedValue }, { it -> _textFieldText.wrappedValue = it })).Compose(composectx)
                    // The SecureField writes only to secureFieldText, which no action here or
                    // elsewhere in body copies into value.
                    SecureField("Secure Field", text = Binding({ _secureFieldText.wrappedValue }, { it -> _secureFieldText.wrappedValue = it })).Compose(composectx)
                    // Copies only the username. Because this alert's TextField binds to the same
                    // _textFieldText as the Text Field alert, text typed in one alert appears in
                    // the other.
                    Button("OK") { -> value = textFieldText }.Compose(composectx)
                    Button("Cancel", role = ButtonRole.cancel) { -> }.Compose(composectx)
                    ComposeResult.ok
                }
            }.alert(LocalizedStringKey("Data"), isPresented = Binding({ _dataIsPresented.wrappedValue }, { it -> _dataIsPresented.wrappedValue = it }), presenting = data) { data ->
                ComposeBuilder { composectx: ComposeContext ->
                    Button("OK") { -> value = "${data}" }.Compose(composectx)
                    Button("Cancel", role = ButtonRole.cancel) { -> }.Compose(composectx)
                    ComposeResult.ok
                }
            }.Compose(composectx)
        }
    }

    // Keeps each state across recompositions and configuration changes
    @Composable
    @Suppress("UNCHECKED_CAST")
    override fun ComposeContent(composectx: ComposeContext) {
        // composectx.stateSaver is cast to a Saver for State of the exact type, so the saved
        // wrapper can be restored. The mutableStateOf(_value) initializer only runs when nothing
        // is remembered yet, so later compositions keep the stored wrapper and ignore new
        // constructor arguments.
        val rememberedvalue by rememberSaveable(stateSaver = composectx.stateSaver as Saver<State<String>, Any>) { mutableStateOf(_value) }
        // Reassigning the field points the value property, and every Binding built in body, at the
        // remembered wrapper instead of the constructor's fresh one.
        _value = rememberedvalue
        // The remaining pairs repeat the same remember-then-reassign step for each field, with the
        // Saver cast matching that field's type, such as AlertPlaygroundError? here.
        val rememberederror by rememberSaveable(stateSaver = composectx.stateSaver as Saver<State<AlertPlaygroundError?>, Any>) { mutableStateOf(_error) }
        _error = rememberederror
        // Data is remembered like the flags, so a presented number set by the Data button survives
        // alongside dataIsPresented.
        val remembereddata by rememberSaveable(stateSaver = composectx.stateSaver as Saver<State<Int?>, Any>) { mutableStateOf(_data) }
        _data = remembereddata
        val rememberedtitleIsPresented by rememberSaveable(stateSaver = composectx.stateSaver as Saver<State<Boolean>, Any>) { mutableStateOf(_titleIsPresented) }
        _titleIsPresented = rememberedtitleIsPresented
        val rememberedtitleMessageIsPresented by rememberSaveable(stateSaver = composectx.stateSaver as Saver<State<Boolean>, Any>) { mutableStateOf(_titleMessageIsPresented) }
        _titleMessageIsPresented = rememberedtitleMessageIsPresented
        val rememberedtwoButtonsIsPresented by rememberSaveable(stateSaver = composectx.stateSaver as Saver<State<Boolean>, Any>) { mutableStateOf(_twoButtonsIsPresented) }
        _twoButtonsIsPresented = rememberedtwoButtonsIsPresented
        val rememberedthreeButtonsIsPresented by rememberSaveable(stateSaver = composectx.stateSaver as Saver<State<Boolean>, Any>) { mutableStateOf(_threeButtonsIsPresented) }
        _threeButtonsIsPresented = rememberedthreeButtonsIsPresented
        val rememberedfiveButtonsIsPresented by rememberSaveable(stateSaver = composectx.stateSaver as Saver<State<Boolean>, Any>) { mutableStateOf(_fiveButtonsIsPresented) }
        _fiveButtonsIsPresented = rememberedfiveButtonsIsPresented
        val rememberedtextFieldIsPresented by rememberSaveable(stateSaver = composectx.stateSaver as Saver<State<Boolean>, Any>) { mutableStateOf(_textFieldIsPresented) }
        _textFieldIsPresented = rememberedtextFieldIsPresented
        val rememberedsecureFieldIsPresented by rememberSaveable(stateSaver = composectx.stateSaver as Saver<State<Boolean>, Any>) { mutableStateOf(_secureFieldIsPresented) }
        _secureFieldIsPresented = rememberedsecureFieldIsPresented
        // Both text fields are remembered, so partially typed input in the Text Field and Sign In
        // alerts persists with their open flags.
        val rememberedtextFieldText by rememberSaveable(stateSaver = composectx.stateSaver as Saver<State<String>, Any>) { mutableStateOf(_textFieldText) }
        _textFieldText = rememberedtextFieldText
        val rememberedsecureFieldText by rememberSaveable(stateSaver = composectx.stateSaver as Saver<State<String>, Any>) { mutableStateOf(_secureFieldText) }
        _secureFieldText = rememberedsecureFieldText
        val remembereddataIsPresented by rememberSaveable(stateSaver = composectx.stateSaver as Saver<State<Boolean>, Any>) { mutableStateOf(_dataIsPresented) }
        _dataIsPresented = remembereddataIsPresented

        // Runs only after every field has been swapped for its remembered wrapper, so any
        // rendering it triggers reads remembered state.
        super.ComposeContent(composectx)
    }
}
