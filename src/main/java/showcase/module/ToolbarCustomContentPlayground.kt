package showcase.module

import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.View

class ToolbarCustomContentPlayground: View {
    override fun body(): View {
        // Emits no views; composition only reports success with ComposeResult.ok.
        return ComposeBuilder { composectx: ComposeContext ->
            ComposeResult.ok
        }
    }
}
