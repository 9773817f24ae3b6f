/*
 * Builds a list of two text rows, each with a clear row background and a hidden separator, using
 * Skip's compose builders.
 */
package showcase.module

import skip.ui.Color
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.List
import skip.ui.Text
import skip.ui.View
import skip.ui.Visibility

class HiddenBackgroundListPlayground: View {
    /**
     * Each child must call Compose with the enclosing composectx to render.
     */
    override fun body(): View = ComposeBuilder { composectx: ComposeContext ->
        List { ->
            ComposeBuilder { composectx: ComposeContext ->
                Text("Hidden background list row")
                    .listRowBackground(Color.clear)
                    .listRowSeparator(Visibility.hidden)
                    .Compose(composectx)
                // Repeats the first row's modifiers, so both rows look the same.
                Text("Hidden background stacked row")
                    .listRowBackground(Color.clear)
                    .listRowSeparator(Visibility.hidden)
                    .Compose(composectx)
                // Returned once both rows are composed.
                ComposeResult.ok
            }
        }.Compose(composectx)
    }
}
