/*
 * Shows a navigation stack whose path is held in a State wrapping an array of PathElement; each
 * pushed element renders a PathElementView bound to that same path. The constructor seeds the
 * path, and ComposeContent replaces the state with a remembered, saveable one before composing the
 * body.
 */
package showcase.module

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import skip.lib.Array
import skip.lib.arrayOf
import skip.lib.sref
import skip.ui.Binding
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.DismissAction
import skip.ui.EmptyView
import skip.ui.EnvironmentValues
import skip.ui.NavigationStack
import skip.ui.State
import skip.ui.View

internal class PathBindingSheetContentView: View {
    internal var _path: State<Array<PathElement>> = State(arrayOf())
    internal var path: Array<PathElement>
        get() = _path.wrappedValue.sref({ this@PathBindingSheetContentView.path = it })
        set(newValue) {
            _path.wrappedValue = newValue.sref()
        }
    internal lateinit var dismiss: DismissAction

    constructor(initialPath: Array<PathElement> = arrayOf()) {
        // Appends onto the empty initial array, so the stack starts with exactly initialPath.
        this.path.append(contentsOf = initialPath)
    }

    /**
     * Both the stack and every destination view read and write _path directly, so a push or pop
     * from either side updates the same state.
     */
    override fun body(): View = ComposeBuilder { composectx: ComposeContext ->
        NavigationStack(path = Binding({ _path.wrappedValue }, { it -> _path.wrappedValue = it }), root = { ComposeBuilder { composectx: ComposeContext ->
            EmptyView().navigationDestination(PathElement::class) { element: PathElement ->
                PathElementView(element, Binding({ _path.wrappedValue }, { it -> _path.wrappedValue = it }))
            }.Compose(composectx)
            ComposeResult.ok
        } }
        ).Compose(composectx) }

    @Composable
    override fun ComposeContent(composectx: ComposeContext) {
        // Keep the path state across recompositions and configuration changes
        val rememberedpath by rememberSaveable(stateSaver = composectx.stateSaver as Saver<State<Array<PathElement>>, Any>) { mutableStateOf(_path) }
        // Must happen before super.ComposeContent, so body binds to the restored state rather than
        // the one built at construction.
        _path = rememberedpath

        // Until this first runs, reading the lateinit dismiss throws.
        this.dismiss = EnvironmentValues.shared.dismiss

        super.ComposeContent(composectx)
    }

}
