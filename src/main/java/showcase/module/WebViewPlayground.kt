package showcase.module

import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.View

class WebViewPlayground: View {
    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            ComposeResult.ok
        }
    }
}
