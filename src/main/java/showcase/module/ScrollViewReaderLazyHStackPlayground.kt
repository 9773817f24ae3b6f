package showcase.module

import skip.ui.Axis
import skip.ui.Button
import skip.ui.Color
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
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
        // Both the ScrollView and the List sit inside one reader, so the buttons' proxy can scroll
        // the horizontal stack even though they live in a separate List.
        ScrollViewReader { proxy ->
            ScrollView(Axis.Set.horizontal) {
                // Lazy, so each rectangle is built only when it scrolls near view.
                LazyHStack {
                    for (color in colors) {
                        // Each color gets a fixed 150-point square, so three colors span 450
                        // points.
                        RoundedRectangle(cornerRadius = 15.0)
                            .frame(width = 150.0, height = 150.0)
                            .foregroundStyle(color)
                    }
                }
            }
            List {
                HStack {
                    Button("start") {
                        proxy.scrollTo("start")
                    }
                    Spacer()
                    Button("end") {
                        proxy.scrollTo("end")
                    }
                }
            }
        }.Compose(composectx)
    }
}
