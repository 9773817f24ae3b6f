/*
 * Builds a two-section list, each section holding two text rows, shown with the plain list style.
 */
package showcase.module

import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.List
import skip.ui.ListStyle
import skip.ui.Section
import skip.ui.Text
import skip.ui.View

/**
 * A sectioned list rendered with the plain list style.
 */
class PlainStyleSectionedListPlayground: View {
    override fun body(): View {
        // Each child calls Compose on the same context in source order, so sections and rows
        // appear in the order written.
        return ComposeBuilder { composectx: ComposeContext ->
            List(content = ComposeBuilder { composectx: ComposeContext ->
                Section("Section 1", content = ComposeBuilder { composectx: ComposeContext ->
                    Text("Row 1").Compose(composectx)
                    Text("Row 2").Compose(composectx)
                    // Every builder closure ends by returning a ComposeResult, as its type
                    // requires.
                    ComposeResult.ok
                }).Compose(composectx)
                Section("Section 2", content = ComposeBuilder { composectx: ComposeContext ->
                    Text("Row 1").Compose(composectx)
                    Text("Row 2").Compose(composectx)
                    ComposeResult.ok
                }).Compose(composectx)
                ComposeResult.ok
            })
            .listStyle(ListStyle.plain).Compose(composectx)
            ComposeResult.ok
        }
    }
}
