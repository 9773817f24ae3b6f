/*
 * A sheet view that keeps its own navigation path and shows it in a navigation stack with a list
 * of two buttons. Each button appends a string to the path, which pushes a destination showing
 * that string as text. A leading toolbar button closes the sheet through the environment's dismiss
 * action. ComposeContent restores the saved path state and reads the dismiss action before it
 * composes body, so both are ready when the buttons are tapped.
 */
package showcase.module

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import skip.lib.sref
import skip.ui.Binding
import skip.ui.Button
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.DismissAction
import skip.ui.EnvironmentValues
import skip.ui.List
import skip.ui.NavigationPath
import skip.ui.NavigationStack
import skip.ui.Text
import skip.ui.ToolbarItem
import skip.ui.ToolbarItemPlacement
import skip.ui.View

internal class NavigationPathBindingSheetContentView: View {
    internal lateinit var dismiss: DismissAction
    /**
     * The closure passed to sref assigns the value back to path, so a mutation such as path.append
     * in a button action is written into _path.
     */
    internal var path: NavigationPath
        get() = _path.wrappedValue.sref({ this.path = it })
        set(newValue) {
            _path.wrappedValue = newValue.sref()
        }
    internal var _path: skip.ui.State<NavigationPath>

    /**
     * Wraps a copy of the given path in State, and starts from an empty path when none is given.
     */
    constructor(path: NavigationPath = NavigationPath()) {
        this._path = skip.ui.State(path.sref())
    }

    /**
     * The stack binds directly to _path, so pushes and pops from the stack and appends from the
     * buttons change the same state.
     */
    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            NavigationStack(path = Binding({ _path.wrappedValue }, { it -> _path.wrappedValue = it })) { ->
                ComposeBuilder { composectx: ComposeContext ->
                    List { ->
                        ComposeBuilder { composectx: ComposeContext ->
                            Button("First", action = {
                                path.append("First")
                            }).Compose(composectx)
                            Button("Second", action = {
                                path.append("Second")
                            }).Compose(composectx)
                            ComposeResult.ok
                        }
                    }
                    .navigationTitle("Local Path")
                    .navigationDestination(String::class) { name: String ->
                        Text(name)
                    }
                    .toolbar { ->
                        ComposeBuilder { composectx: ComposeContext ->
                            ToolbarItem(placement = ToolbarItemPlacement.topBarLeading) { ->
                                ComposeBuilder { composectx: ComposeContext ->
                                    Button("X", action = { dismiss() }).Compose(composectx)
                                    ComposeResult.ok
                                }
                            }.Compose(composectx)
                            ComposeResult.ok
                        }
                    }
                    .Compose(composectx)
                    ComposeResult.ok
                }
            }.Compose(composectx)
        }
    }

    @Composable
    override fun ComposeContent(composectx: ComposeContext) {
        // Keep the path state across recompositions and configuration changes
        val rememberedpath by rememberSaveable(stateSaver = composectx.stateSaver as Saver<skip.ui.State<NavigationPath>, Any>) { mutableStateOf(_path) }
        // Uses the remembered State so the path survives recomposition instead of falling back to
        // the State made in the constructor.
        _path = rememberedpath

        // Assigned before body is composed, because the lateinit dismiss would otherwise be unset
        // when the X button is tapped.
        this.dismiss = EnvironmentValues.shared.dismiss

        super.ComposeContent(composectx)
    }
}
