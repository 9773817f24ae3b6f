/*
 * Shows a scrollable list of every MaterialIcon case. body turns each case into its rawValue,
 * numbers the names with withIndex, and composes one iconRow per name inside a zero-spacing
 * VStack. A Divider follows each row, so the dividers are the only gap between rows. A toolbar
 * item in the top trailing position shows the house icon next to a "House" label. The view holds
 * no state, and iconRow only turns a name and its position into a row.
 */
package showcase.module

import skip.ui.Color
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.ContentMode
import skip.ui.Divider
import skip.ui.HStack
import skip.ui.Image
import skip.ui.ScrollView
import skip.ui.Spacer
import skip.ui.Text
import skip.ui.ToolbarItem
import skip.ui.ToolbarItemPlacement
import skip.ui.VStack
import skip.ui.View

internal class IconPlayground: View {
    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            ScrollView { ->
                ComposeBuilder { composectx: ComposeContext ->
                    VStack(spacing = 0.0) { ->
                        ComposeBuilder { composectx: ComposeContext ->
                            for ((index, name) in MaterialIcon.allCases.map { it.rawValue }.withIndex()) {
                                // withIndex counts from zero, so the first case in allCases is
                                // labelled "0". A Divider follows every row, including the last.
                                iconRow(name, index).Compose(composectx)
                                Divider().Compose(composectx)
                            }
                            ComposeResult.ok
                        }
                    }.Compose(composectx)
                    ComposeResult.ok
                }
            }
            .toolbar { ->
                ComposeBuilder { composectx: ComposeContext ->
                    ToolbarItem(placement = ToolbarItemPlacement.topBarTrailing) { ->
                        ComposeBuilder { composectx: ComposeContext ->
                            VStack { ->
                                ComposeBuilder { composectx: ComposeContext ->
                                    HStack(spacing = 8.0) { ->
                                        ComposeBuilder { composectx: ComposeContext ->
                                            MaterialIcon.house.image.foregroundStyle(Color.primary).frame(width = 25.0, height = 25.0).Compose(composectx)
                                            // The house icon is fixed at 25 by 25 and tinted with
                                            // the primary colour, the same tint the list rows use.
                                            Text("House").Compose(composectx)
                                            ComposeResult.ok
                                        }
                                    }.Compose(composectx)
                                    ComposeResult.ok
                                }
                            }.Compose(composectx)
                            ComposeResult.ok
                        }
                    }.Compose(composectx)
                    ComposeResult.ok
                }
            }
            .Compose(composectx)
        }
    }

    /**
     * The name both loads the image and serves as the visible label. Padding comes before the
     * frame, so the 50 by 50 box leaves a 30 by 30 area for the square, aspect-fit image.
     */
    internal fun iconRow(imageName: String, index: Int): View {
        return HStack { ->
            ComposeBuilder { composectx: ComposeContext ->
                Image(imageName, bundle = null)
                    .resizable()
                    .aspectRatio(1.0, contentMode = ContentMode.fit)
                    .padding(10.0)
                    .frame(width = 50.0, height = 50.0)
                    .foregroundStyle(Color.primary).Compose(composectx)

                Text(index.toString()).Compose(composectx)
                Text(imageName).Compose(composectx)
                // The spacer with zero minimum length takes up the leftover width, which keeps the
                // image, index and name against the leading edge.
                Spacer(minLength = 0.0).Compose(composectx)
                ComposeResult.ok
            }
        }
    }
}
