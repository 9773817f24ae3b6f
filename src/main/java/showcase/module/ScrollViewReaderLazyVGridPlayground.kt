/*
 * Declares a private view whose body composes nothing, returning an ok result from an empty
 * builder.
 */
package showcase.module

import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.View

private class ScrollViewReaderLazyVGridPlayground : View {
    override fun body(): View = ComposeBuilder { composectx: ComposeContext ->
        ComposeResult.ok
    }
}
