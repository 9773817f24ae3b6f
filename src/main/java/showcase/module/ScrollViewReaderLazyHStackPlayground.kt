/*
 * Shows a horizontal, lazily built row of three coloured rounded squares, with a list row of two
 * buttons below it that scroll the row to its first or last square. The buttons reach the row
 * through the proxy that ScrollViewReader passes in, so the scroll view and the buttons are both
 * built inside that reader's closure. Each square gets an id, and each button calls scrollTo with
 * one of those ids.
 */
package showcase.module

import skip.ui.Axis
import skip.ui.Button
import skip.ui.Color
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.HStack
import skip.ui.LazyHStack
import skip.ui.List
import skip.ui.RoundedRectangle
import skip.ui.ScrollView
import skip.ui.ScrollViewReader
import skip.ui.Spacer
import skip.ui.View

internal class ScrollViewReaderLazyHStackPlayground: View {
    override fun body(): View = ComposeBuilder { composectx: ComposeContext ->
        val colors = listOf(Color.red, Color.green, Color.blue)
        ScrollViewReader { proxy ->
            ComposeBuilder { composectx: ComposeContext ->
                ScrollView(Axis.Set.horizontal) {
                    ComposeBuilder { composectx: ComposeContext ->
                        LazyHStack {
                            ComposeBuilder { composectx: ComposeContext ->
                                for (color in colors) {
                                    // The middle square, green, is neither first nor last, so its
                                    // id is the Color value itself. With a single colour the first
                                    // check wins and that square's id is "start".
                                    RoundedRectangle(cornerRadius = 15.0)
                                        .frame(width = 150.0, height = 150.0)
                                        .foregroundStyle(color)
                                        // The first and last squares are the buttons' scroll targets.
                                        .id(if (color == colors.first()) "start" else if (color == colors.last()) "end" else color)
                                        .Compose(composectx)
                                }
                                // Each builder closure ends by returning ComposeResult.ok after
                                // composing its children.
                                ComposeResult.ok
                            }
                        }.Compose(composectx)
                        ComposeResult.ok
                    }
                }.Compose(composectx)
                List {
                    ComposeBuilder { composectx: ComposeContext ->
                        HStack {
                            ComposeBuilder { composectx: ComposeContext ->
                                Button("start") {
                                    // "start" matches the id given to the red square.
                                    proxy.scrollTo("start")
                                }.Compose(composectx)
                                Spacer().Compose(composectx)
                                Button("end") {
                                    // "end" matches the id given to the blue square.
                                    proxy.scrollTo("end")
                                }.Compose(composectx)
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
