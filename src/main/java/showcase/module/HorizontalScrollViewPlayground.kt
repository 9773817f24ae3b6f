/*
 * Shows a horizontally scrolling row of twenty numbered labels. Views nest as ScrollView, then
 * HStack, then ForEach, then Text. Each level is a ComposeBuilder lambda that composes its child
 * into the given composectx and returns ComposeResult.ok.
 */
package showcase.module

import skip.ui.Axis
import skip.ui.Color
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.ForEach
import skip.ui.HStack
import skip.ui.RoundedRectangle
import skip.ui.ScrollView
import skip.ui.Text
import skip.ui.View

/// Showcases ScrollView(axis: .horizontal).
internal class HorizontalScrollViewPlayground: View {
    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            ScrollView(Axis.Set.horizontal) { ->
                ComposeBuilder { composectx: ComposeContext ->
                    HStack(spacing = 8.0) { ->
                        ComposeBuilder { composectx: ComposeContext ->
                            ForEach(1..20, id = { it }) { item ->
                                ComposeBuilder { composectx: ComposeContext ->
                                    Text(verbatim = "Item ${item}")
                                        .padding(8.0)
                                        .background(Color.gray.opacity(0.2))
                                        .clipShape(RoundedRectangle(cornerRadius = 8.0))
                                        .Compose(composectx)
                                    // ForEach runs this builder once per value in 1..20, and each
                                    // value is its own id. Padding comes before the gray
                                    // background, so the background fills the padded area, and the
                                    // clip then rounds it.
                                    ComposeResult.ok
                                }
                            }.Compose(composectx)
                            ComposeResult.ok
                        }
                    }
                    .padding(8.0)
                    .Compose(composectx)
                    // The 8.0 padding surrounds the whole HStack inside the scroll content, so the
                    // first and last items sit inset from the edges.
                    ComposeResult.ok
                }
            }.Compose(composectx)
            // The ok ends the outermost builder.
            ComposeResult.ok
        }
    }
}
