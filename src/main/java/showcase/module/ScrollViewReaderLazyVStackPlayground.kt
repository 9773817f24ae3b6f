/*
 * A private view whose body draws nothing.
 */
package showcase.module

import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.View

private class ScrollViewReaderLazyVStackPlayground : View {
    override fun body(): View {
        // The builder ignores its context and returns ok without composing any content.
        return ComposeBuilder { composectx: ComposeContext ->
            ComposeResult.ok
        }
    }
}
