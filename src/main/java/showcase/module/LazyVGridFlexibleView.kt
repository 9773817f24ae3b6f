package showcase.module

import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.View

internal class LazyVGridFlexibleView: View {
    override fun body(): View {
        // Composes nothing: the context goes unused and the result is always ok.
        return ComposeBuilder { composectx: ComposeContext ->
            ComposeResult.ok
        }
    }
}
