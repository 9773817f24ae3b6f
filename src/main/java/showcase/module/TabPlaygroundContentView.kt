/*
 * Renders the body of one playground tab as a vertical stack. It holds a yellow card icon, then a
 * nested stack with an accent capsule, a title built from the label, instructions, and three
 * repeated groups of images and text. The label is fixed at construction. The selected tab is held
 * as a Binding supplied by the caller, so reads and writes go to the caller's state. Each
 * ComposeBuilder lambda composes its children in order into the given context and ends with
 * ComposeResult.ok.
 */
package showcase.module

import skip.ui.Binding
import skip.ui.Capsule
import skip.ui.Color
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.ContentMode
import skip.ui.Edge
import skip.ui.Font
import skip.ui.ForEach
import skip.ui.Image
import skip.ui.Text
import skip.ui.TextAlignment
import skip.ui.VStack
import skip.ui.View

/// Each tab's body view, bound to the currently selected tab.
class TabPlaygroundContentView: View {
    internal val label: String
    /**
     * Reads and writes go through the binding's wrappedValue, so assigning here updates the value
     * held by whoever supplied the binding.
     */
    internal var selectedTab: String
        get() = _selectedTab.wrappedValue
        set(newValue) {
            _selectedTab.wrappedValue = newValue
        }
    internal var _selectedTab: Binding<String>

    constructor(label: String, selectedTab: Binding<String>) {
        this.label = label
        this._selectedTab = selectedTab
    }

    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            VStack { ->
                ComposeBuilder { composectx: ComposeContext ->
                    Image(systemName = "playingcard.fill")
                        .font(Font.largeTitle)
                        .foregroundStyle(Color.primaryYellow).Compose(composectx)
                    // The 12-point spacing separates the capsule, title, instructions and repeated
                    // groups inside this inner stack.
                    VStack(spacing = 12.0) { ->
                        ComposeBuilder { composectx: ComposeContext ->
                            Capsule().frame(width = 100.0, height = 5.0)
                                .foregroundStyle(Color.accent)
                                .padding(Edge.Set.top, 16.0)
                                .padding(Edge.Set.bottom).Compose(composectx)
                            Text("Tab - ${label}")
                                .font(Font.title).Compose(composectx)
                            Text("Swipe to adjacent tab to observe whether re-eval fires.\nTap a tab in the bar to confirm body re-evals fire.")
                                .multilineTextAlignment(TextAlignment.center)
                                .font(Font.subheadline).Compose(composectx)
                            // The range 0 until 3 gives ids 0, 1 and 2. The index itself is
                            // ignored, so three identical groups are composed, each card image
                            // fitted at a 7:5 width-to-height ratio.
                            ForEach(0 until 3, id = { it }) { _ ->
                                ComposeBuilder { composectx: ComposeContext ->
                                    Image(systemName = "playingcard.fill")
                                        .resizable()
                                        .aspectRatio(7.0 / 5.0, contentMode = ContentMode.fit).Compose(composectx)
                                    // With no explicit ratio, the bolt is fitted using the image's
                                    // own aspect ratio.
                                    Image(systemName = "bolt.fill")
                                        .resizable()
                                        .aspectRatio(contentMode = ContentMode.fit).Compose(composectx)
                                    Text("Text").Compose(composectx)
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
}
