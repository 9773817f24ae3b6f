/*
 * Shows the numbers 0 through 29 as text cells in a vertically scrolling lazy grid. Its one
 * adaptive column entry fits as many columns as the width allows, each at least 20 wide, with a
 * grid spacing of 4.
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

internal class LazyVGridAdaptiveView: View {
    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            LazyVGrid(columns = arrayOf(GridItem(GridItem.Size.adaptive(minimum = 20.0))), spacing = 4.0) { ->
                ComposeBuilder { composectx: ComposeContext ->
                    ForEach(0 until 30) { i ->
                        ComposeBuilder { composectx: ComposeContext ->
                            Text(verbatim = "${i}").Compose(composectx)
                            // Each cell composes only its number's text into the shared context.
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
