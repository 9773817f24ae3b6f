/*
 * Shows a vertically scrolling column of 100 text rows, Item #0 to Item #99, built as a ForEach
 * inside a VStack inside a ScrollView.
 */
package showcase.module

import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.ForEach
import skip.ui.ScrollView
import skip.ui.Text
import skip.ui.VStack
import skip.ui.View

internal class VerticalScrollViewPlayground: View {
    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            val verticalScrollableItemCount = 100

            ScrollView {
                ComposeBuilder { composectx: ComposeContext ->
                    VStack {
                        // The range 0 until 100 is half-open, which gives indices 0 through 99.
                        ComposeBuilder { composectx: ComposeContext ->
                            ForEach(0 until verticalScrollableItemCount) { index ->
                                Text("Item #${index}")
                            }.Compose(composectx)
                            // Each builder closure composes its children into the context it
                            // receives, then returns ComposeResult.ok.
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
