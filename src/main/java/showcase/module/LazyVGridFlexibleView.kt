/*
 * Shows a lazily loaded vertical grid of twelve text cells, "Item 1" to "Item 12". Each nested
 * ComposeBuilder closure draws its content into the context it is given, then returns
 * ComposeResult.ok.
 */
package showcase.module

import skip.lib.arrayOf
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.ForEach
import skip.ui.GridItem
import skip.ui.LazyVGrid
import skip.ui.Text
import skip.ui.View

internal class LazyVGridFlexibleView: View {
    override fun body(): View {
        // Three flexible columns share the width equally.
        return ComposeBuilder { composectx: ComposeContext ->
            LazyVGrid(columns = arrayOf(GridItem(GridItem.Size.flexible()), GridItem(GridItem.Size.flexible()), GridItem(GridItem.Size.flexible()))) {
                // The ForEach range 1..12 is inclusive, so it yields twelve cells, which fill four
                // rows of three.
                ComposeBuilder { composectx: ComposeContext ->
                    ForEach(1..12) { i ->
                        ComposeBuilder { composectx: ComposeContext ->
                            Text(verbatim = "Item ${i}").Compose(composectx)
                            ComposeResult.ok
                        }
                    }.Compose(composectx)
                    ComposeResult.ok
                }
            }.Compose(composectx)
            ComposeResult.ok
        }
    }
}
