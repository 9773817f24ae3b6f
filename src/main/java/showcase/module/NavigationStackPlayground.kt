/*
 * A demo screen with four buttons: one pushes a destination and three open modal sheets, each
 * controlled by its own Boolean flag. Each flag lives in a skip.ui.State. A button sets the flag
 * to true, and the matching navigationDestination or sheet modifier reads and writes it through a
 * Binding, so closing the presentation puts it back to false. ComposeContent replaces every State
 * with one kept by rememberSaveable and reads the dismiss action before calling super. The
 * constructor values are only the starting values used on the first composition.
 */
package showcase.module

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import skip.lib.arrayOf
import skip.ui.Binding
import skip.ui.Button
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.DismissAction
import skip.ui.EnvironmentValues
import skip.ui.LocalizedStringKey
import skip.ui.Text
import skip.ui.VStack
import skip.ui.View

class NavigationStackPlayground: View {
    /**
     * The getter and setter forward to the State wrapper, so setting the flag from a button
     * updates the state and causes the body to recompose.
     */
    internal var isPathBindingSheetPresented: Boolean
        get() = _isPathBindingSheetPresented.wrappedValue
        set(newValue) {
            _isPathBindingSheetPresented.wrappedValue = newValue
        }
    /**
     * This backing State is reassigned in ComposeContent to the remembered instance, so later
     * compositions ignore the value the constructor set.
     */
    internal var _isPathBindingSheetPresented: skip.ui.State<Boolean>

    internal var isPathBindingSheetWithInitialStackPresented: Boolean
        get() = _isPathBindingSheetWithInitialStackPresented.wrappedValue
        set(newValue) {
            _isPathBindingSheetWithInitialStackPresented.wrappedValue = newValue
        }
    internal var _isPathBindingSheetWithInitialStackPresented: skip.ui.State<Boolean>

    internal var isNavigationPathBindingSheetPresented: Boolean
        get() = _isNavigationPathBindingSheetPresented.wrappedValue
        set(newValue) {
            _isNavigationPathBindingSheetPresented.wrappedValue = newValue
        }
    internal var _isNavigationPathBindingSheetPresented: skip.ui.State<Boolean>

    /**
     * This is the only flag that feeds navigationDestination rather than a sheet, so "Next" shows
     * a Destination screen instead of a modal.
     */
    internal var nextIsPresented: Boolean
        get() = _nextIsPresented.wrappedValue
        set(newValue) {
            _nextIsPresented.wrappedValue = newValue
        }
    internal var _nextIsPresented: skip.ui.State<Boolean>

    /**
     * This is lateinit and set only in ComposeContent, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var dismiss: DismissAction

    /**
     * The VStack is built first, and each modifier below wraps the result of the previous one
     * before the final Compose call.
     */
    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            VStack(spacing = 16.0) {
                ComposeBuilder { composectx: ComposeContext ->
                    Button(LocalizedStringKey(stringLiteral = "Next"), action = {
                        nextIsPresented = true
                    }).Compose(composectx)
                    Button(LocalizedStringKey(stringLiteral = "Show Modal"), action = {
                        isPathBindingSheetPresented = true
                    }).Compose(composectx)
                    Button(LocalizedStringKey(stringLiteral = "Show Modal w/ Initial Stack"), action = {
                        isPathBindingSheetWithInitialStackPresented = true
                    }).Compose(composectx)
                    Button(LocalizedStringKey(stringLiteral = "Show Modal w/ Navigation Path Binding"), action = {
                        isNavigationPathBindingSheetPresented = true
                    }).Compose(composectx)
                    ComposeResult.ok
                }
            }
            .navigationDestination(isPresented = Binding({ _nextIsPresented.wrappedValue }, { it -> _nextIsPresented.wrappedValue = it })) {
                ComposeBuilder { composectx: ComposeContext ->
                    Text(LocalizedStringKey(stringLiteral = "Destination")).Compose(composectx)
                    ComposeResult.ok
                }
            }
            .sheet(isPresented = Binding({ _isPathBindingSheetPresented.wrappedValue }, { it -> _isPathBindingSheetPresented.wrappedValue = it })) {
                ComposeBuilder { composectx: ComposeContext ->
                    PathBindingSheetContentView().Compose(composectx)
                    ComposeResult.ok
                }
            }
            .sheet(isPresented = Binding({ _isPathBindingSheetWithInitialStackPresented.wrappedValue }, { it -> _isPathBindingSheetWithInitialStackPresented.wrappedValue = it })) {
                ComposeBuilder { composectx: ComposeContext ->
                    PathBindingSheetContentView(initialPath = arrayOf(PathElement.first, PathElement.second, PathElement.third)).Compose(composectx)
                    ComposeResult.ok
                }
            }
            .sheet(isPresented = Binding({ _isNavigationPathBindingSheetPresented.wrappedValue }, { it -> _isNavigationPathBindingSheetPresented.wrappedValue = it })) {
                ComposeBuilder { composectx: ComposeContext ->
                    NavigationPathBindingSheetContentView().Compose(composectx)
                    ComposeResult.ok
                }
            }
            .toolbar {
                ComposeBuilder { composectx: ComposeContext ->
                    Text(LocalizedStringKey(stringLiteral = "NavigationStack")).Compose(composectx)
                    ComposeResult.ok
                }
            }
            .Compose(composectx)
        }
    }

    @Composable
    override fun ComposeContent(composectx: ComposeContext) {
        // Keep the presentation state across recompositions and configuration changes
        val rememberedisPathBindingSheetPresented by rememberSaveable(stateSaver = composectx.stateSaver as Saver<skip.ui.State<Boolean>, Any>) { mutableStateOf(_isPathBindingSheetPresented) }
        _isPathBindingSheetPresented = rememberedisPathBindingSheetPresented

        val rememberedisPathBindingSheetWithInitialStackPresented by rememberSaveable(stateSaver = composectx.stateSaver as Saver<skip.ui.State<Boolean>, Any>) { mutableStateOf(_isPathBindingSheetWithInitialStackPresented) }
        _isPathBindingSheetWithInitialStackPresented = rememberedisPathBindingSheetWithInitialStackPresented

        val rememberedisNavigationPathBindingSheetPresented by rememberSaveable(stateSaver = composectx.stateSaver as Saver<skip.ui.State<Boolean>, Any>) { mutableStateOf(_isNavigationPathBindingSheetPresented) }
        _isNavigationPathBindingSheetPresented = rememberedisNavigationPathBindingSheetPresented

        val rememberednextIsPresented by rememberSaveable(stateSaver = composectx.stateSaver as Saver<skip.ui.State<Boolean>, Any>) { mutableStateOf(_nextIsPresented) }
        _nextIsPresented = rememberednextIsPresented

        // The dismiss action is re-read from the shared environment on every composition, so it
        // tracks the current presentation context.
        this.dismiss = EnvironmentValues.shared.dismiss

        // super runs after all four States are swapped, so the body it renders reads the
        // remembered values rather than the constructor's fresh ones.
        super.ComposeContent(composectx)
    }

    /**
     * All flags default to false, so a plain NavigationStackPlayground() starts with nothing
     * pushed or presented.
     */
    constructor(isPathBindingSheetPresented: Boolean = false, isPathBindingSheetWithInitialStackPresented: Boolean = false, isNavigationPathBindingSheetPresented: Boolean = false, nextIsPresented: Boolean = false) {
        this._isPathBindingSheetPresented = skip.ui.State(isPathBindingSheetPresented)
        this._isPathBindingSheetWithInitialStackPresented = skip.ui.State(isPathBindingSheetWithInitialStackPresented)
        this._isNavigationPathBindingSheetPresented = skip.ui.State(isNavigationPathBindingSheetPresented)
        this._nextIsPresented = skip.ui.State(nextIsPresented)
    }
}
