/*
 * Builds a horizontal lazy grid with one flexible row at least 50 points high and fills it with
 * bordered text cells from two nested loops. Each cell's text grows with its position, so the
 * cells differ in width.
 */
package showcase.module

import skip.lib.arrayOf
import skip.ui.Color
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.ForEach
import skip.ui.GridItem
import skip.ui.LazyHGrid
import skip.ui.Text
import skip.ui.View

private class LazyHGridFlexibleView: View {
    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            LazyHGrid(rows = arrayOf(GridItem(GridItem.Size.flexible(minimum = 50.0)))) {
                // Both ranges are inclusive: 0..2 and 0..4 give 3 × 5 = 15 cells, all in the
                // single row.
                ComposeBuilder { composectx: ComposeContext ->
                    ForEach(0..2) { rowIndex ->
                        ComposeBuilder { composectx: ComposeContext ->
                            ForEach(0..4) { itemIndex ->
                                ComposeBuilder { composectx: ComposeContext ->
                                    var text = "Dynamic, ${rowIndex+1} x ${itemIndex+1}"
                                    // The count of emoji is the product of the one-based indices.
                                    // For example, rowIndex 2 and itemIndex 4 give 3 × 5 = 15
                                    // emoji, and the first cell gets one.
                                    val count = (rowIndex+1) * (itemIndex+1)
                                    for (i in 0 until count) {
                                        text += "😀"
                                    }

                                    // Each cell draws its own 1-point yellow border inside the
                                    // grid's yellow background.
                                    Text(verbatim = text).border(Color.yellow, width = 1.0).Compose(composectx)
                                    ComposeResult.ok
                                }
                            }.Compose(composectx)
                            ComposeResult.ok
                        }
                    }.Compose(composectx)
                    ComposeResult.ok
                }
            }
            .background(Color.yellow).Compose(composectx)
            ComposeResult.ok
        }
    }
}
