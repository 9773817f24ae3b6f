/*
 * Shows a vertically scrolling, padded stack of twenty text rows inside a ScrollViewReader whose
 * proxy is ignored, so nothing scrolls the view by code. Each row gets its index as its id and
 * hides its bottom list-row separator. Every nested ComposeBuilder composes its children into the
 * context it is given.
 */
package showcase.module

import skip.ui.Axis
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.ForEach
import skip.ui.ScrollView
import skip.ui.ScrollViewReader
import skip.ui.Text
import skip.ui.VStack
import skip.ui.VerticalEdge
import skip.ui.View
import skip.ui.Visibility

class ScrollViewReaderListPlayground : View {
    override fun body(): View {
        // The reader's proxy parameter is discarded, so the row ids set below are assigned but
        // never scrolled to here.
        return ComposeBuilder { composectx: ComposeContext ->
            ScrollViewReader { _ ->
                ComposeBuilder { composectx: ComposeContext ->
                    ScrollView(Axis.Set.vertical) { ->
                        ComposeBuilder { composectx: ComposeContext ->
                            VStack { ->
                                ComposeBuilder { composectx: ComposeContext ->
                                    ForEach(0 until 20) { item ->
                                        ComposeBuilder { composectx: ComposeContext ->
                                            Text("Item ${item}")
                                                .id(item)
                                                .listRowSeparator(Visibility.hidden, VerticalEdge.Set.bottom)
                                                .Compose(composectx)
                                            // The range 0 until 20 excludes its upper bound, so
                                            // rows run from Item 0 to Item 19, each with a
                                            // matching id.
                                            ComposeResult.ok
                                        }
                                    }.Compose(composectx)
                                    ComposeResult.ok
                                }
                            }
                                .padding()
                                .Compose(composectx)
                            // The padding set above wraps the whole stack as one block, not each
                            // row separately.
                            ComposeResult.ok
                        }
                    }.Compose(composectx)
                    ComposeResult.ok
                }
            }.Compose(composectx)
        }
    }
}
