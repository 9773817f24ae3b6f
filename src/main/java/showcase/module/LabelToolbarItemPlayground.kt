/*
 * Renders a list screen whose toolbar holds three icon-and-text buttons, to check that each
 * toolbar item lands in the placement it declares. The body builds a List with one explanatory
 * Text row and attaches a toolbar block holding one leading item and two trailing items, each a
 * Button whose action does nothing. Each nested ComposeBuilder lambda composes its children in
 * order and then returns ComposeResult.ok. ComposeContent reads the dismiss action from the shared
 * environment before handing off to the superclass.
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
import skip.ui.ToolbarItemPlacement
import skip.ui.View

// This playground places distinct icon + text labels into both toolbar slots:
//   - leading slot -> "Settings" + gear icon
//   - trailing slot -> "Add" + plus icon, "Delete" + trash icon
internal class LabelToolbarItemPlayground: View {
    /**
     * Being lateinit, this holds no value until ComposeContent assigns it, so reading it earlier
     * throws UninitializedPropertyAccessException; the shown body never reads it.
     */
    internal lateinit var dismiss: DismissAction

    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            List {
                ComposeBuilder { composectx: ComposeContext ->
                    Text("Toolbar items must route to their declared placement").Compose(composectx)
                    ComposeResult.ok
                }
            }
            .toolbar {
                // The toolbar builder composes its three ToolbarItems in source order, so the
                // placement of each item, not its position here, decides its slot.
                ComposeBuilder { composectx: ComposeContext ->
                    ToolbarItem(placement = ToolbarItemPlacement.topBarLeading) {
                        ComposeBuilder { composectx: ComposeContext ->
                            Button(action = {
                                // No-op.
                            }, label = {
                                ComposeBuilder { composectx: ComposeContext ->
                                    Image(systemName = "gearshape").Compose(composectx)
                                    // Composing both an Image and a Text inside the label builder
                                    // gives the button an icon plus a caption rather than just one
                                    // of them.
                                    Text("Settings").Compose(composectx)
                                    ComposeResult.ok
                                }
                            }).Compose(composectx)
                            ComposeResult.ok
                        }
                    }.Compose(composectx)
                    ToolbarItem(placement = ToolbarItemPlacement.topBarTrailing) {
                        ComposeBuilder { composectx: ComposeContext ->
                            Button(action = {
                                // No-op.
                            }, label = {
                                ComposeBuilder { composectx: ComposeContext ->
                                    Image(systemName = "plus").Compose(composectx)
                                    Text("Add").Compose(composectx)
                                    ComposeResult.ok
                                }
                            }).Compose(composectx)
                            ComposeResult.ok
                        }
                    }.Compose(composectx)
                    // This second topBarTrailing item shares the trailing slot with the Add item,
                    // so that slot receives two buttons.
                    ToolbarItem(placement = ToolbarItemPlacement.topBarTrailing) {
                        ComposeBuilder { composectx: ComposeContext ->
                            Button(action = {
                                // No-op.
                            }, label = {
                                ComposeBuilder { composectx: ComposeContext ->
                                    Image(systemName = "trash").Compose(composectx)
                                    Text("Delete").Compose(composectx)
                                    ComposeResult.ok
                                }
                            }).Compose(composectx)
                            ComposeResult.ok
                        }
                    }.Compose(composectx)
                    ComposeResult.ok
                }
            }
            .Compose(composectx)
        }
    }

    @Composable
    override fun ComposeContent(composectx: ComposeContext) {
        // Resolve the environment's dismiss action before composing the body
        this.dismiss = EnvironmentValues.shared.dismiss
        // This call runs only after dismiss is set, so anything composed from body can read the
        // property without hitting the uninitialized case.
        super.ComposeContent(composectx)
    }
}
