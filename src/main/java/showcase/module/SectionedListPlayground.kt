/*
 * Builds a list with two titled sections of two text rows each, by nesting compose builders that
 * compose their children into their own context and then return ComposeResult.ok.
 */
package showcase.module

import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.List
import skip.ui.Section
import skip.ui.Text
import skip.ui.View

class SectionedListPlayground: View {

    /**
     * Inner views compose into their builder's own composectx parameter, not the outer c.
     */
    override fun body(): View = ComposeBuilder { c ->
        // You can place any views here
        List(content = ComposeBuilder { composectx: ComposeContext ->
            Section("Section 1", content = ComposeBuilder { composectx: ComposeContext ->
                Text("Row 1").Compose(composectx)
                Text("Row 2").Compose(composectx)
                ComposeResult.ok
            }).Compose(composectx)
            Section("Section 2", content = ComposeBuilder { composectx: ComposeContext ->
                Text("Row 1").Compose(composectx)
                Text("Row 2").Compose(composectx)
                ComposeResult.ok
            }).Compose(composectx)
            ComposeResult.ok
        }).Compose(c)

        ComposeResult.ok
    }
}
