/*
 * Renders a scrolling gallery that demonstrates clipping views to shapes, filling shape
 * backgrounds and drop shadows, with a centred toolbar title. ShapePlayground.body nests a
 * ScrollView, a VStack and six Section views. Each Section stacks a headline title over its
 * content, which is either a row of Card views or one untitled Card. Every level is a
 * ComposeBuilder closure that composes its children in order with Compose(composectx) and then
 * returns ComposeResult.ok. The only state is the Int held in _tapCount, which ComposeContent
 * swaps for a saveable remembered copy before the base class renders.
 */
package showcase.module

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import skip.ui.Alignment
import skip.ui.Capsule
import skip.ui.Circle
import skip.ui.Color
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.EdgeInsets
import skip.ui.Ellipse
import skip.ui.Font
import skip.ui.HStack
import skip.ui.HorizontalAlignment
import skip.ui.Image
import skip.ui.LocalizedStringKey
import skip.ui.Rectangle
import skip.ui.RoundedRectangle
import skip.ui.ScrollView
import skip.ui.State
import skip.ui.Text
import skip.ui.TextAlignment
import skip.ui.ToolbarItem
import skip.ui.ToolbarItemPlacement
import skip.ui.UnevenRoundedRectangle
import skip.ui.VStack
import skip.ui.View

/**
 * View whose body is the whole gallery. It holds one piece of Int state, and that state's box has
 * to be replaced in ComposeContent before rendering continues.
 */
class ShapePlayground: View {

    /**
     * Backing State box. ComposeContent replaces it with the remembered instance, so the object
     * this field points to can change after construction; that is why it must stay a var.
     */
    internal var _tapCount: State<Int>
    /**
     * Reads and writes go straight through to _tapCount.wrappedValue. Once ComposeContent has
     * swapped the box, they reach the remembered state rather than the one created in the
     * constructor.
     */
    internal var tapCount: Int
        get() = _tapCount.wrappedValue
        set(newValue) { _tapCount.wrappedValue = newValue }

    /**
     * The argument seeds a fresh State, but it only counts when rememberSaveable has nothing
     * stored, since on later compositions the remembered box replaces this one. For example,
     * ShapePlayground(5) starts at 5 on first composition, but after that a remembered or restored
     * value wins.
     */
    constructor(tapCount: Int = 0) {
        this._tapCount = State(tapCount)
    }

    /**
     * Builds the full view tree on each call; nothing here reads tapCount, so the layout depends
     * only on the literal values below.
     */
    override fun body(): View {
        // The ScrollView and its toolbar modifier are composed together as one view. The VStack
        // inside places its six sections 12 points apart, top to bottom, in the order their
        // Compose calls run.
        return ComposeBuilder { composectx: ComposeContext ->
            ScrollView { ->
                ComposeBuilder { composectx: ComposeContext ->
                    VStack(spacing = 12.0) { ->
                        ComposeBuilder { composectx: ComposeContext ->

                            Section(title = "clipShape() — Rectangle & RoundedRectangle") { ->
                                ComposeBuilder { composectx: ComposeContext ->

                                    HStack(spacing = 16.0) { ->
                                        ComposeBuilder { composectx: ComposeContext ->
                                            Card(title = "Rectangle") { ->
                                                ComposeBuilder { composectx: ComposeContext ->
                                                    Text(LocalizedStringKey(stringLiteral = "Sharp corners"))
                                                        .padding(12.0)
                                                        .frame(width = 110.0, height = 70.0)
                                                        .clipShape(Rectangle())
                                                        .background(Color.purple.opacity(0.15), Rectangle())
                                                        .Compose(composectx)
                                                    // Each builder closure in this file composes its
                                                    // children first and then returns ComposeResult.ok
                                                    // as the closure's result.
                                                    ComposeResult.ok
                                                }
                                            }.Compose(composectx)

                                            // Modifier order matters here. Padding 12 insets the
                                            // text, then frame fixes the box at 110 by 70 whatever
                                            // the text size. clipShape cuts it to a 16-point
                                            // corner radius, and background fills the same rounded
                                            // shape with 15% purple. The radius appears in both
                                            // calls; changing only one would make the fill and the
                                            // clip disagree. The Rectangle card above follows the
                                            // same steps with square corners.
                                            Card(title = "RoundedRect") { ->
                                                ComposeBuilder { composectx: ComposeContext ->
                                                    Text(LocalizedStringKey(stringLiteral = "Rounded corners"))
                                                        .font(Font.caption)
                                                        .padding(12.0)
                                                        .frame(width = 110.0, height = 70.0)
                                                        .clipShape(RoundedRectangle(cornerRadius = 16.0))
                                                        .background(Color.purple.opacity(0.15), RoundedRectangle(cornerRadius = 16.0))
                                                        .Compose(composectx)
                                                    ComposeResult.ok
                                                }
                                            }.Compose(composectx)
                                            // The HStack's builder returns only after both cards
                                            // have been composed, 16 points apart, left to right
                                            // in call order.
                                            ComposeResult.ok
                                        }
                                    }.Compose(composectx)
                                    ComposeResult.ok
                                }
                            }.Compose(composectx)

                            // Circle gets a square 70 by 70 frame, so it is a true circle with
                            // diameter 70. The Ellipse cards reuse one shape in 110 by 70 and 70
                            // by 110 frames, showing that Ellipse stretches to whatever box it is
                            // given.
                            Section(title = "clipShape() — Circle & Ellipse") { ->
                                ComposeBuilder { composectx: ComposeContext ->

                                    HStack(spacing = 16.0) { ->
                                        ComposeBuilder { composectx: ComposeContext ->
                                            Card(title = "Circle") { ->
                                                ComposeBuilder { composectx: ComposeContext ->
                                                    Text(LocalizedStringKey(stringLiteral = "OK"))
                                                        .frame(width = 70.0, height = 70.0)
                                                        .clipShape(Circle())
                                                        .background(Color.orange.opacity(0.2), Circle())
                                                        .Compose(composectx)
                                                    ComposeResult.ok
                                                }
                                            }.Compose(composectx)

                                            Card(title = "Ellipse") { ->
                                                ComposeBuilder { composectx: ComposeContext ->
                                                    Text(LocalizedStringKey(stringLiteral = "Wide"))
                                                        .frame(width = 110.0, height = 70.0)
                                                        .clipShape(Ellipse())
                                                        .background(Color.orange.opacity(0.2), Ellipse())
                                                        .Compose(composectx)
                                                    ComposeResult.ok
                                                }
                                            }.Compose(composectx)

                                            // Same as the Ellipse card with width and height
                                            // swapped, so this ellipse is taller than it is wide.
                                            Card(title = "Ellipse Tall") { ->
                                                ComposeBuilder { composectx: ComposeContext ->
                                                    Text(LocalizedStringKey(stringLiteral = "Tall"))
                                                        .frame(width = 70.0, height = 110.0)
                                                        .clipShape(Ellipse())
                                                        .background(Color.orange.opacity(0.2), Ellipse())
                                                        .Compose(composectx)
                                                    ComposeResult.ok
                                                }
                                            }.Compose(composectx)
                                            ComposeResult.ok
                                        }
                                    }.Compose(composectx)
                                    ComposeResult.ok
                                }
                            }.Compose(composectx)

                            // The Capsule card sets no frame, so its size is the text plus 10
                            // points top and bottom and 20 points leading and trailing. A capsule
                            // fully rounds its shorter side: text 20 points tall gives a
                            // 40-point-high pill with 20-point end radii.
                            Section(title = "clipShape() — Capsule & UnevenRoundedRectangle") { ->
                                ComposeBuilder { composectx: ComposeContext ->

                                    HStack(spacing = 16.0) { ->
                                        ComposeBuilder { composectx: ComposeContext ->
                                            Card(title = "Capsule") { ->
                                                ComposeBuilder { composectx: ComposeContext ->
                                                    Text(LocalizedStringKey(stringLiteral = "Pill shape"))
                                                        .padding(EdgeInsets(top = 10.0, leading = 20.0, bottom = 10.0, trailing = 20.0))
                                                        .clipShape(Capsule())
                                                        .background(Color.green.opacity(0.2), Capsule())
                                                        .Compose(composectx)
                                                    ComposeResult.ok
                                                }
                                            }.Compose(composectx)

                                            // Only the two top corners are rounded, by 20 points
                                            // each; the bottom radii are 0, so the bottom edge
                                            // stays square. The identical shape is built twice,
                                            // once for clipShape and once for background, and both
                                            // copies must change together.
                                            Card(title = "Uneven Top") { ->
                                                ComposeBuilder { composectx: ComposeContext ->
                                                    Text(LocalizedStringKey(stringLiteral = "Top rounded"))
                                                        .font(Font.caption)
                                                        .padding(12.0)
                                                        .frame(width = 110.0, height = 70.0)
                                                        .clipShape(
                                                            UnevenRoundedRectangle(
                                                                topLeadingRadius = 20.0,
                                                                bottomLeadingRadius = 0.0,
                                                                bottomTrailingRadius = 0.0,
                                                                topTrailingRadius = 20.0
                                                            )
                                                        )
                                                        .background(
                                                            Color.green.opacity(0.15),
                                                            UnevenRoundedRectangle(
                                                                topLeadingRadius = 20.0,
                                                                bottomLeadingRadius = 0.0,
                                                                bottomTrailingRadius = 0.0,
                                                                topTrailingRadius = 20.0
                                                            )
                                                        )
                                                        .Compose(composectx)
                                                    ComposeResult.ok
                                                }
                                            }.Compose(composectx)
                                            ComposeResult.ok
                                        }
                                    }.Compose(composectx)
                                    ComposeResult.ok
                                }
                            }.Compose(composectx)

                            // Here background takes a shape alone, with no colour argument. The 50
                            // by 50 frame sets the area, so the circle has diameter 50 and the
                            // rounded rectangle is 50 by 50 with 14-point corners.
                            Section(title = "Background + Shape") { ->
                                ComposeBuilder { composectx: ComposeContext ->

                                    HStack(spacing = 16.0) { ->
                                        ComposeBuilder { composectx: ComposeContext ->
                                            Card(title = "Background in Circle") { ->
                                                ComposeBuilder { composectx: ComposeContext ->
                                                    Image(systemName = "star.fill")
                                                        .frame(width = 50.0, height = 50.0)
                                                        .background(Circle())
                                                        .Compose(composectx)
                                                    ComposeResult.ok
                                                }
                                            }.Compose(composectx)

                                            Card(title = "Background in Rounded") { ->
                                                ComposeBuilder { composectx: ComposeContext ->
                                                    Image(systemName = "heart.fill")
                                                        .frame(width = 50.0, height = 50.0)
                                                        .background(RoundedRectangle(cornerRadius = 14.0))
                                                        .Compose(composectx)
                                                    ComposeResult.ok
                                                }
                                            }.Compose(composectx)
                                            ComposeResult.ok
                                        }
                                    }.Compose(composectx)
                                    ComposeResult.ok
                                }
                            }.Compose(composectx)

                            // Each card applies a white background before shadow, so the shadow is
                            // cast by the filled 100 by 60 box; with no background, only the text
                            // glyphs would cast it. Light uses blue at 20% with blur radius 6,
                            // shifted 3 points down. Deep uses black at 25%, radius 10, shifted 5
                            // points down.
                            Section(title = "shadow() — basic") { ->
                                ComposeBuilder { composectx: ComposeContext ->

                                    HStack(spacing = 16.0) { ->
                                        ComposeBuilder { composectx: ComposeContext ->
                                            Card(title = "Light Shadow") { ->
                                                ComposeBuilder { composectx: ComposeContext ->
                                                    Text(LocalizedStringKey(stringLiteral = "Shadow"))
                                                        .padding(12.0)
                                                        .frame(width = 100.0, height = 60.0)
                                                        .background(Color.white)
                                                        .shadow(color = Color.blue.opacity(0.2), radius = 6.0, x = 0.0, y = 3.0)
                                                        .Compose(composectx)
                                                    ComposeResult.ok
                                                }
                                            }.Compose(composectx)

                                            Card(title = "Deep Shadow") { ->
                                                ComposeBuilder { composectx: ComposeContext ->
                                                    Text(LocalizedStringKey(stringLiteral = "Shadow"))
                                                        .padding(12.0)
                                                        .frame(width = 100.0, height = 60.0)
                                                        .background(Color.white)
                                                        .shadow(color = Color.black.opacity(0.25), radius = 10.0, x = 0.0, y = 5.0)
                                                        .Compose(composectx)
                                                    ComposeResult.ok
                                                }
                                            }.Compose(composectx)

                                            // A clear colour with zero radius and zero offset
                                            // draws no visible shadow, giving a baseline beside
                                            // the other two cards.
                                            Card(title = "No Shadow") { ->
                                                ComposeBuilder { composectx: ComposeContext ->
                                                    Text(LocalizedStringKey(stringLiteral = "Shadow"))
                                                        .padding(12.0)
                                                        .frame(width = 100.0, height = 60.0)
                                                        .background(Color.white)
                                                        .shadow(color = Color.clear, radius = 0.0, x = 0.0, y = 0.0)
                                                        .Compose(composectx)
                                                    ComposeResult.ok
                                                }
                                            }.Compose(composectx)
                                            ComposeResult.ok
                                        }
                                    }.Compose(composectx)
                                    ComposeResult.ok
                                }
                            }.Compose(composectx)

                            // This Card is called without a title. Its VStack holds a paragraph
                            // and a chip row 16 points apart. The paragraph's frame, with infinite
                            // maxWidth and leading alignment, makes it span the available width
                            // with its lines flush left.
                            Section(title = "Combined: clipShape + padding + background") { ->
                                ComposeBuilder { composectx: ComposeContext ->

                                    Card { ->
                                        ComposeBuilder { composectx: ComposeContext ->
                                            VStack(spacing = 16.0) { ->
                                                ComposeBuilder { composectx: ComposeContext ->
                                                    Text(LocalizedStringKey(stringLiteral = "Shapes, backgrounds, and shadows are fundamental building blocks — from simple rectangles and circles to capsules, ellipses, and uneven rounded rects. clipShape() sets the content shape, background(in:) fills a shape directly, and shadow() adds depth. These work together: a shape defines the boundary, background fills it, and shadow lifts it."))
                                                        .font(Font.body)
                                                        .multilineTextAlignment(TextAlignment.leading)
                                                        .frame(maxWidth = Double.POSITIVE_INFINITY, alignment = Alignment.leading)
                                                        .Compose(composectx)

                                                    // All three chips follow one recipe: caption text in
                                                    // white, padded 8 points vertically and 14
                                                    // horizontally, clipped to a capsule and filled with
                                                    // indigo, mint or red. The row's own frame, applied
                                                    // after the HStack closes, uses infinite maxWidth
                                                    // and centre alignment to centre the chips across
                                                    // the card.
                                                    HStack(spacing = 12.0) { ->
                                                        ComposeBuilder { composectx: ComposeContext ->
                                                            Text(LocalizedStringKey(stringLiteral = "Profile"))
                                                                .font(Font.caption)
                                                                .foregroundStyle(Color.white)
                                                                .padding(EdgeInsets(top = 8.0, leading = 14.0, bottom = 8.0, trailing = 14.0))
                                                                .clipShape(Capsule())
                                                                .background(Color.indigo, Capsule())
                                                                .Compose(composectx)

                                                            Text(LocalizedStringKey(stringLiteral = "Settings"))
                                                                .font(Font.caption)
                                                                .foregroundStyle(Color.white)
                                                                .padding(EdgeInsets(top = 8.0, leading = 14.0, bottom = 8.0, trailing = 14.0))
                                                                .clipShape(Capsule())
                                                                .background(Color.mint, Capsule())
                                                                .Compose(composectx)

                                                            Text(LocalizedStringKey(stringLiteral = "Alerts"))
                                                                .font(Font.caption)
                                                                .foregroundStyle(Color.white)
                                                                .padding(EdgeInsets(top = 8.0, leading = 14.0, bottom = 8.0, trailing = 14.0))
                                                                .clipShape(Capsule())
                                                                .background(Color.red, Capsule())
                                                                .Compose(composectx)
                                                            ComposeResult.ok
                                                        }
                                                    }
                                                    .frame(maxWidth = Double.POSITIVE_INFINITY, alignment = Alignment.center)
                                                    .Compose(composectx)
                                                    ComposeResult.ok
                                                }
                                            }.Compose(composectx)
                                            ComposeResult.ok
                                        }
                                    }.Compose(composectx)
                                    ComposeResult.ok
                                }
                            }.Compose(composectx)
                            // Closes the VStack builder once all six sections have been composed
                            // in order.
                            ComposeResult.ok
                        }
                    }.Compose(composectx)
                    ComposeResult.ok
                }
            }
            .toolbar { ->
                ComposeBuilder { composectx: ComposeContext ->
                    ToolbarItem(placement = ToolbarItemPlacement.principal) { ->
                        ComposeBuilder { composectx: ComposeContext ->
                            HStack(spacing = 6.0) { ->
                                ComposeBuilder { composectx: ComposeContext ->
                                    Image(systemName = "chart.bar").Compose(composectx)
                                    // Toolbar content: the icon and the title sit 6 points apart
                                    // in one HStack placed in the principal slot, the centre
                                    // position of the toolbar.
                                    Text(LocalizedStringKey(stringLiteral = "Shape Playground")).Compose(composectx)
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

    // Keeps the tap count state across recompositions and configuration changes.
    @Composable
    override fun ComposeContent(composectx: ComposeContext) {
        // rememberSaveable stores the State box itself inside a MutableState. On first composition
        // the initializer wraps the constructor's box; afterwards, including after a restore
        // through composectx.stateSaver, the remembered box comes back instead. The cast types the
        // saver for State<Int> values, and the by delegate reads the MutableState's value, which
        // yields that State<Int>.
        val rememberedtapCount by rememberSaveable(stateSaver = composectx.stateSaver as Saver<State<Int>, Any>) { mutableStateOf(_tapCount) }
        // Swapping the field makes tapCount read and write the remembered box. Without it, each
        // recomposition that rebuilds this view would start again from the constructor's value.
        _tapCount = rememberedtapCount
        // Runs only after the swap, so any rendering that reaches this view's state through
        // tapCount sees the remembered instance.
        super.ComposeContent(composectx)
    }
}

/** A titled group of cards. */
private class Section(private val title: String, private val content: () -> Any?) : View {
    /**
     * Builds a leading-aligned column: the title in headline font, with the content 8 points below
     * it.
     */
    override fun body(): View {
        // content is invoked on every body evaluation, and its result is composed only if it is a
        // View. A lambda that returns null or any non-View value leaves just the title showing.
        return ComposeBuilder { composectx: ComposeContext ->
            VStack(alignment = HorizontalAlignment.leading, spacing = 8.0) { ->
                ComposeBuilder { composectx: ComposeContext ->
                    Text(title).font(Font.headline).Compose(composectx)
                    (content() as? View)?.Compose(composectx)
                    // Returned after the title and any content have been composed, in that order.
                    ComposeResult.ok
                }
            }.Compose(composectx)
        }
    }
}
