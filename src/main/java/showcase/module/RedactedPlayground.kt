package showcase.module

import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.View

class RedactedPlayground: View {
    /**
     * Renders nothing: the builder ignores its context and just returns ok.
     */
    override fun body(): View = ComposeBuilder { composectx: ComposeContext ->
        ComposeResult.ok
    }
}
