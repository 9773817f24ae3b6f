/*
 * Builds a screen with a one-row list and a toolbar whose principal slot shows a star icon beside
 * a label. Each nested ComposeBuilder lambda composes its children into the given context in
 * order, then returns ComposeResult.ok. The toolbar modifier wraps the list before the combined
 * view is composed.
 */
package showcase.module

import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.HStack
import skip.ui.Image
import skip.ui.List
import skip.ui.Text
import skip.ui.ToolbarItem
import skip.ui.ToolbarItemPlacement
import skip.ui.View

class ToolbarCustomContentPlayground: View {
    override fun body(): View {
        // Nothing renders until the framework calls this lambda with a context.
        return ComposeBuilder { composectx: ComposeContext ->
            List {
                ComposeBuilder { composectx: ComposeContext ->
                    Text("Custom content in the toolbar").Compose(composectx)
                    ComposeResult.ok
                }
            }
            .toolbar {
                ComposeBuilder { composectx: ComposeContext ->
                    ToolbarItem(placement = ToolbarItemPlacement.principal) {
                        ComposeBuilder { composectx: ComposeContext ->
                            HStack {
                                // The Image is composed before the Text, so the star sits left of
                                // the label.
                                ComposeBuilder { composectx: ComposeContext ->
                                    Image(systemName = "star").Compose(composectx)
                                    Text("Custom").Compose(composectx)
                                    ComposeResult.ok
                                }
                            }.Compose(composectx)
                            ComposeResult.ok
                        }
                    }.Compose(composectx)
                    ComposeResult.ok
                }
            }.Compose(composectx)
        }
    }
}
