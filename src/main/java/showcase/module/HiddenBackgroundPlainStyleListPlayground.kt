/*
 * Shows a plain-style list of two text rows, each with a clear row background and a hidden
 * separator.
 */
package showcase.module

import skip.ui.Color
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.List
import skip.ui.ListStyle
import skip.ui.Text
import skip.ui.View
import skip.ui.Visibility

class HiddenBackgroundPlainStyleListPlayground: View {

    override fun body(): View = ComposeBuilder { composectx: ComposeContext ->
        List { ->
            ComposeBuilder { composectx: ComposeContext ->
                Text("Hidden background list row")
                    .listRowBackground(Color.clear)
                    .listRowSeparator(Visibility.hidden)
                    .Compose(composectx)

                // The row modifiers apply only to the view they wrap, so each row repeats them.
                Text("Hidden background stacked row")
                    .listRowBackground(Color.clear)
                    .listRowSeparator(Visibility.hidden)
                    .Compose(composectx)
                // The builder lambda must end by returning a ComposeResult once both rows are
                // composed.
                ComposeResult.ok
            }
        }
            .listStyle(ListStyle.plain)
            .Compose(composectx)
    }
}
