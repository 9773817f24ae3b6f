/*
 * Defines a private view whose body renders no content.
 */
package showcase.module

import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.View

private class LazyHGridFixedView : View {
    override fun body(): View {
        // The closure ignores composectx and only returns ComposeResult.ok.
        return ComposeBuilder { composectx: ComposeContext ->
            ComposeResult.ok
        }
    }
}
