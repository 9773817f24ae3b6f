/*
 * Shows one path element's description as the navigation title over an empty vertical stack, while
 * holding a binding to the shared navigation path. ComposeContent stores the environment's dismiss
 * action before rendering, so dismiss is usable only once composition has run; maxElement reads
 * the bound path.
 */
package showcase.module

import androidx.compose.runtime.Composable
import skip.lib.Array
import skip.lib.sref
import skip.ui.Binding
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.DismissAction
import skip.ui.EnvironmentValues
import skip.ui.VStack
import skip.ui.View

internal class PathElementView: View  {
    internal val element: PathElement

    /**
     * Being lateinit, reading this before ComposeContent runs throws.
     */
    internal lateinit var dismiss: DismissAction

    // Reads and writes go through the navigation path binding
    internal var path: Array<PathElement>
        get() = _path.wrappedValue.sref({ this.path = it })
        set(newValue) {
            _path.wrappedValue = newValue.sref()
        }
    internal var _path: Binding<Array<PathElement>>

    fun maxElement(): Int {
        // The comparator orders by rawValue, so raw values 2, 5, 3 give 5; an empty path gives
        // null, so 0 is returned.
        val element = path.max(by = { a, b -> a.rawValue < b.rawValue })
        return element?.rawValue ?: 0
    }

    internal constructor(element: PathElement, path: Binding<Array<PathElement>>) {
        this.element = element
        this._path = path
    }

    @Composable
    override fun ComposeContent(composectx: ComposeContext) {
        // Assigned before super renders body, so anything run during composition can already read
        // it.
        this.dismiss = EnvironmentValues.shared.dismiss
        super.ComposeContent(composectx)
    }

    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            VStack(spacing = 16.0) { ->
                ComposeBuilder { composectx: ComposeContext ->
                    ComposeResult.ok
                }
            }
            .navigationTitle(element.description)
            .Compose(composectx)
        }
    }
}
