/*
 * Small skip.ui views for the playgrounds: rows, headers, notes, cards, and demos of lists, grids
 * and bars pinned to the bottom. Each body returns a ComposeBuilder whose closure composes its
 * children into the given context in order. Where a closure composes several children, it ends
 * with ComposeResult.ok. State comes in only through constructor parameters, as closures or
 * bindings, so these views hold nothing of their own between compositions.
 */
package showcase.module

import skip.lib.arrayOf
import skip.ui.Binding
import skip.ui.Button
import skip.ui.Color
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.Font
import skip.ui.ForEach
import skip.ui.GridItem
import skip.ui.HorizontalAlignment
import skip.ui.LazyHGrid
import skip.ui.List
import skip.ui.LocalizedStringKey
import skip.ui.NavigationLink
import skip.ui.RoundedRectangle
import skip.ui.ScrollView
import skip.ui.ShapeStyle
import skip.ui.Spacer
import skip.ui.Text
import skip.ui.VStack
import skip.ui.View

/** A primary text over a secondary caption; tapping calls [actions] when enabled. */
internal class ShowcaseRow(internal val primary: String, internal val secondary: String, internal val isEnabled: Boolean, internal val actions: () -> Unit) : View {
    /**
     * The disabled modifier applies to the whole button, label included, so when isEnabled is
     * false a tap never reaches actions. The label is a leading-aligned stack with 2 points
     * between its two lines.
     */
    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            Button(action = { actions() }, label = {
                ComposeBuilder { composectx: ComposeContext ->
                    VStack(alignment = HorizontalAlignment.leading, spacing = 2.0) { ->
                        ComposeBuilder { composectx: ComposeContext ->
                            Text(primary).Compose(composectx)
                            // The caption font and the secondary style set the second line apart
                            // from the primary text.
                            Text(secondary).font(Font.caption).foregroundStyle(ShapeStyle.secondary).Compose(composectx)
                            ComposeResult.ok
                        }
                    }.Compose(composectx)
                    ComposeResult.ok
                }
            }).disabled(!isEnabled).Compose(composectx)
        }
    }
}

/**
 * A title in the headline font, with no padding or container of its own.
 */
internal class SectionHeader(internal val title: String) : View {
    override fun body(): View = ComposeBuilder { composectx: ComposeContext ->
        Text(title).font(Font.headline).Compose(composectx)
    }
}

/** A note about the playground, as footnote-sized secondary text. */
internal class NavDescription(internal val text: String) : View {
    override fun body(): View = ComposeBuilder { composectx: ComposeContext ->
        Text(text).font(Font.footnote).foregroundStyle(ShapeStyle.secondary).Compose(composectx)
    }
}

/** Shows the bound tap count and adds one through the binding. */
internal class StatePlaygroundBindingView(internal val tapCount: Binding<Int>) : View {
    /**
     * Both reading and writing go through the binding, so the count lives with whoever owns it. In
     * the Environment Object test, pressing this button after the other one takes both shown
     * counts from 1 to 2.
     */
    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            Text("Binding tap count: ${tapCount.wrappedValue}").Compose(composectx)
            // The += reads wrappedValue and then writes back the sum through the binding's setter.
            Button("Binding") { tapCount.wrappedValue += 1 }.Compose(composectx)
            ComposeResult.ok
        }
    }
}

/** Composes the view that [content] makes. */
internal class StorageProvider(internal val content: () -> View) : View {
    /**
     * content() is called each time body is evaluated, so a new child view is built every time
     * rather than reused.
     */
    override fun body(): View = ComposeBuilder { composectx: ComposeContext ->
        content().Compose(composectx)
    }
}

/** A list over data that has no elements. */
internal class EmptyListPlaygroundBody : View {
    /**
     * The source array is empty, so the List has no rows and the row closure never runs.
     */
    override fun body(): View = ComposeBuilder { composectx: ComposeContext ->
        List(arrayOf<String>()) { item -> Text(item) }.Compose(composectx)
    }
}

/** A list whose rows are identified by an explicit id. */
internal class ListById : View {
    /**
     * Each name serves as its own id, so the ids stay distinct only while the names do.
     */
    override fun body(): View = ComposeBuilder { composectx: ComposeContext ->
        List { ->
            ForEach(arrayOf("Alpha", "Beta", "Gamma", "Delta"), id = { it }) { name -> Text(name) }
        }.Compose(composectx)
    }
}

/**
 * One adaptive row item: the grid fits as many rows of at least 50 points as the height allows.
 * Items 0 to 9 are labelled Item 0 to Item 9.
 */
internal class LazyHGridAdaptiveViewBody : View {
    override fun body(): View = ComposeBuilder { composectx: ComposeContext ->
        LazyHGrid(rows = arrayOf(GridItem(GridItem.Size.adaptive(minimum = 50.0)))) { ->
            ForEach(0 until 10) { i -> Text("Item ${i}") }
        }.Compose(composectx)
    }
}

/** A grid of two rows at the bottom of the screen. */
internal class LazyHGridBottomViewBody : View {
    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            VStack { ->
                ComposeBuilder { composectx: ComposeContext ->
                    Spacer().Compose(composectx)
                    // There are two flexible rows, and the Spacer above pushes the grid to the
                    // bottom of the stack. A horizontal grid fills each column from top to bottom,
                    // so the 10 items make 5 columns of 2.
                    LazyHGrid(rows = arrayOf(GridItem(), GridItem())) { ->
                        ForEach(0 until 10) { i -> Text("Item ${i}") }
                    }.Compose(composectx)
                    ComposeResult.ok
                }
            }.Compose(composectx)
        }
    }
}

/** A list of rows with a coloured bar kept below them at the bottom edge. */
internal class SafeAreaInsetView : View {
    /**
     * The stack spacing of 0 places the bar flush under the list, so the list's area ends where
     * the bar begins.
     */
    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            VStack(spacing = 0.0) { ->
                ComposeBuilder { composectx: ComposeContext ->
                    List { ->
                        ForEach(0 until 30) { i -> Text("Row ${i}") }
                    }.Compose(composectx)
                    // The order of the modifiers matters. Padding comes first, then the frame
                    // stretches to the full width, and only then is the background applied, so the
                    // colour spans the whole width rather than just the text.
                    Text("Bottom inset").padding().frame(maxWidth = Double.POSITIVE_INFINITY).background(Color.mint).Compose(composectx)
                    ComposeResult.ok
                }
            }.navigationTitle(LocalizedStringKey(stringLiteral = "Safe area inset insertion")).Compose(composectx)
        }
    }
}

/** A scroll view of rows with a coloured bar kept below them at the bottom edge. */
internal class SafeAreaInsetScrollView : View {
    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            VStack(spacing = 0.0) { ->
                ComposeBuilder { composectx: ComposeContext ->
                    ScrollView { ->
                        ForEach(0 until 30) { i -> Text("Row ${i}").padding() }
                    }.Compose(composectx)
                    // This is the same bar as in SafeAreaInsetView, with orange in place of mint.
                    // Here each of the 30 rows has its own padding, since a ScrollView adds no row
                    // insets.
                    Text("Bottom inset").padding().frame(maxWidth = Double.POSITIVE_INFINITY).background(Color.orange).Compose(composectx)
                    ComposeResult.ok
                }
            }.navigationTitle(LocalizedStringKey(stringLiteral = "Safe area inset in scroll view")).Compose(composectx)
        }
    }
}

/** The list of toolbar playgrounds. */
internal class ToolbarPlaygroundBody : View {
    /**
     * Seven links, one per toolbar variant. Each title is a LocalizedStringKey, so it is looked up
     * as a localization key.
     */
    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            List { ->
                ComposeBuilder { composectx: ComposeContext ->
                    NavigationLink(LocalizedStringKey(stringLiteral = "Default Toolbar Item"), destination = { DefaultToolbarItemPlayground() }).Compose(composectx)
                    NavigationLink(LocalizedStringKey(stringLiteral = "Custom Toolbar Item"), destination = { CustomToolbarItemPlayground() }).Compose(composectx)
                    NavigationLink(LocalizedStringKey(stringLiteral = "Label Toolbar Item"), destination = { LabelToolbarItemPlayground() }).Compose(composectx)
                    NavigationLink(LocalizedStringKey(stringLiteral = "Toolbar Item Principal"), destination = { ToolbarItemPrincipalPlayground() }).Compose(composectx)
                    NavigationLink(LocalizedStringKey(stringLiteral = "Toolbar Back Button Hidden"), destination = { ToolbarBackButtonHiddenPlayground() }).Compose(composectx)
                    NavigationLink(LocalizedStringKey(stringLiteral = "Hide Toolbars"), destination = { HideToolbarsPlayground() }).Compose(composectx)
                    NavigationLink(LocalizedStringKey(stringLiteral = "Toolbar Custom Content"), destination = { ToolbarCustomContentPlayground() }).Compose(composectx)
                    ComposeResult.ok
                }
            }.Compose(composectx)
        }
    }
}

/** An optional title over the content, padded on a rounded background. */
internal class Card(internal val title: String? = null, internal val content: () -> Any?) : View {
    /**
     * content returns Any?, and only a View result is composed. A null or any non-View value is
     * dropped without error. A null title leaves out the caption line. Padding of 12 sits inside a
     * rounded background with a 12-point corner radius and gray at 0.1 opacity.
     */
    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            VStack(alignment = HorizontalAlignment.leading, spacing = 8.0) { ->
                ComposeBuilder { composectx: ComposeContext ->
                    if (title != null) Text(title).font(Font.caption).foregroundStyle(ShapeStyle.secondary).Compose(composectx)
                    (content() as? View)?.Compose(composectx)
                    ComposeResult.ok
                }
            }.padding(12.0).background(Color.gray.opacity(0.1), RoundedRectangle(cornerRadius = 12.0)).Compose(composectx)
        }
    }
}
