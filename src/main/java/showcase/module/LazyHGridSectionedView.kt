/*
 * Defines a private view whose body composes nothing and reports success.
 */
package showcase.module

import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.View

private class LazyHGridSectionedView : View {
    override fun body(): View {
        // The lambda ignores its context and only returns ComposeResult.ok.
        return ComposeBuilder { composectx: ComposeContext ->
            ComposeResult.ok
        }
    }
}
