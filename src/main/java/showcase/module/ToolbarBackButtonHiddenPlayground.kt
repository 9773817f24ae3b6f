/*
 * Shows a list screen with one text row, hides the navigation bar's back button, and puts a close
 * button in the toolbar instead. ComposeContent stores the environment's dismiss action before the
 * body is composed, and the toolbar button calls that action when tapped.
 */
package showcase.module

import androidx.compose.runtime.Composable

import skip.ui.Button
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.DismissAction
import skip.ui.EnvironmentValues
import skip.ui.Image
import skip.ui.List
import skip.ui.Text
import skip.ui.ToolbarItem
import skip.ui.View

class ToolbarBackButtonHiddenPlayground: View {
    /**
     * Assigned on every pass through ComposeContent; the button action reads it only when tapped.
     */
    internal lateinit var dismiss: DismissAction

    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            List {
                ComposeBuilder { composectx: ComposeContext ->
                    Text("Back button hidden").Compose(composectx)
                    // Each ComposeBuilder lambda composes its children into composectx, then
                    // returns ComposeResult.ok.
                    ComposeResult.ok
                }
            }
            .navigationBarBackButtonHidden()
            .toolbar {
                ComposeBuilder { composectx: ComposeContext ->
                    ToolbarItem {
                        // The image's accessibility label gives the button its spoken name, and
                        // the identifier lets tests find it.
                        ComposeBuilder { composectx: ComposeContext ->
                            Button(action = {
                                dismiss()
                            }, label = {
                                ComposeBuilder { composectx: ComposeContext ->
                                    Image(systemName = "xmark")
                                        .accessibilityIdentifier("ToolbarBackButtonHiddenPlayground_dismiss")
                                        .accessibilityLabel("Close").Compose(composectx)
                                    ComposeResult.ok
                                }
                            }).Compose(composectx)
                            ComposeResult.ok
                        }
                    }.Compose(composectx)
                    ComposeResult.ok
                }
            }.Compose(composectx)
        }
    }

    // Reads the dismiss action from the environment before composing the body.
    @Composable
    override fun ComposeContent(composectx: ComposeContext) {
        this.dismiss = EnvironmentValues.shared.dismiss
        // Runs after the assignment, so dismiss is set before the button exists.
        super.ComposeContent(composectx)
    }
}
