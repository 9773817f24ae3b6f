/*
 * Renders one navigation destination: the element's description and a destructive button that
 * trims the bound path. The dismiss action is read from the environment during composition so the
 * button closure can call it later. All path changes are written back through the binding, so
 * whoever owns the navigation stack sees them.
 */
package showcase.module

import androidx.compose.runtime.Composable
import skip.lib.sref
import skip.ui.Binding
import skip.ui.Button
import skip.ui.ButtonRole
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.DismissAction
import skip.ui.EnvironmentValues
import skip.ui.NavigationPath
import skip.ui.Text
import skip.ui.VStack
import skip.ui.View

/// A view that shows the description of the given path element, then a button that unwinds the navigation path.
/// If the path is empty afterwards the view is dismissed, otherwise the path is reset to the element's `pushRoot` string.
internal class NavigationPathElementView: View {
    /**
     * Assigned in ComposeContent before the body is composed, so it is set by the time the button
     * can be tapped.
     */
    internal lateinit var dismiss: DismissAction
    internal val element: PathElement
    /**
     * Reads and writes go through _path, so assigning here updates the state held by the binding's
     * owner.
     */
    internal var path: NavigationPath
        get() = _path.wrappedValue.sref({ this.path = it })
        set(newValue) {
            _path.wrappedValue = newValue.sref()
        }
    internal var _path: Binding<NavigationPath>

    constructor(element: PathElement, path: Binding<NavigationPath>) {
        this.element = element
        this._path = path
    }

    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            VStack(spacing = 16.0) { ->
                ComposeBuilder { composectx: ComposeContext ->
                    Text(element.description).Compose(composectx)
                    Button(role = ButtonRole.destructive, action = { ->
                        var path = this.path.sref()
                        if (element.dismissSegmentCount > 0) {
                            // Skipped when the count is zero or less. Example: a path of 3 with a
                            // count of 2 leaves 1 element, so it is not empty and is reset to
                            // pushRoot.
                            path.removeLast(element.dismissSegmentCount)
                        }
                        if (path.isEmpty) {
                            // The emptied path is still written back below.
                            dismiss()
                        } else {
                            // A new path replaces whatever remained, so exactly one element is
                            // left.
                            path = NavigationPath()
                            path.append(PathElement(string = element.pushRoot))
                        }
                        this.path = path
                    }, label = { ->
                        ComposeBuilder { composectx: ComposeContext ->
                            Text(element.dismissTitle).Compose(composectx)
                            ComposeResult.ok
                        }
                    }).Compose(composectx)
                    ComposeResult.ok
                }
            }
            .navigationTitle(element.description)
            .Compose(composectx)
        }
    }

    @Composable
    override fun ComposeContent(composectx: ComposeContext) {
        // Read here because environment values are only available while composing, before super
        // composes the body.
        this.dismiss = EnvironmentValues.shared.dismiss
        super.ComposeContent(composectx)
    }
}
