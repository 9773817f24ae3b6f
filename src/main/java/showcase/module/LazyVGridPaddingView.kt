/*
 * Shows a scrollable screen with three buttons that set how many flexible columns a lazy vertical
 * grid uses, above a grid of two rounded, shadowed tiles, each overlaid with a progress spinner.
 * The column array lives in remembered mutable state, so a button press swaps the array and
 * recomposes the grid with one, two or three columns. The grid carries 50 points of padding around
 * its content.
 */
package showcase.module

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import skip.lib.*
import skip.ui.*

private class LazyVGridPaddingView : View {
    // Each nested ComposeBuilder composes its children with Compose(composectx) and then returns
    // ComposeResult.ok. The outermost builder is the one exception: it ends with the
    // NavigationStack's Compose call.
    override fun body(): View = ComposeBuilder { composectx: ComposeContext ->
        NavigationStack { ->
            ComposeBuilder { composectx: ComposeContext ->
                ScrollView { ->
                    ComposeBuilder { composectx: ComposeContext ->
                        val columns = remember { mutableStateOf(arrayOf(GridItem(GridItem.Size.flexible()))) }

                        // The VStack puts the row of buttons above the grid.
                        VStack { ->
                            ComposeBuilder { composectx: ComposeContext ->
                                HStack { ->
                                    ComposeBuilder { composectx: ComposeContext ->
                                        Button("1", action = { columns.value = arrayOf(GridItem(GridItem.Size.flexible())) }).Compose(composectx)
                                        // Flexible items split the width equally. With two columns
                                        // both tiles sit side by side in one row, while with one
                                        // column they stack in two rows.
                                        Button("2", action = { columns.value = arrayOf(GridItem(GridItem.Size.flexible()), GridItem(GridItem.Size.flexible())) }).Compose(composectx)
                                        // Only two tiles exist, so with three columns the third
                                        // column stays empty.
                                        Button("3", action = { columns.value = arrayOf(GridItem(GridItem.Size.flexible()), GridItem(GridItem.Size.flexible()), GridItem(GridItem.Size.flexible())) }).Compose(composectx)
                                        ComposeResult.ok
                                    }
                                }
                                .buttonStyle(ButtonStyle.bordered).Compose(composectx)

                                // Shows the contentPadding space around a white-on-white ProgressView
                                LazyVGrid(columns = columns.value, spacing = 20.0) { ->
                                    ComposeBuilder { composectx: ComposeContext ->
                                        ForEach(0 until 2) { _ ->
                                            ComposeBuilder { composectx: ComposeContext ->
                                                RoundedRectangle(cornerRadius = 10.0)
                                                    .fill(BackgroundStyle.shared)
                                                    .frame(width = 90.0, height = 90.0)
                                                    .overlay { ->
                                                        ComposeBuilder { composectx: ComposeContext ->
                                                            ProgressView().Compose(composectx)
                                                            ComposeResult.ok
                                                        }
                                                    }
                                                    .cornerRadius(10.0)
                                                    .shadow(radius = 10.0).Compose(composectx)
                                                // This builder runs once for each value of 0 until 2
                                                // and ignores the index, so exactly two identical
                                                // tiles are produced.
                                                ComposeResult.ok
                                            }
                                        }.Compose(composectx)
                                        ComposeResult.ok
                                    }
                                }
                                .padding(50.0).Compose(composectx)
                                // Reports the VStack's buttons and grid as composed.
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
