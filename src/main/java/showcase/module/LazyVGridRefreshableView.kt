/*
 * Declares a private view whose body is a compose block that emits no content and returns
 * ComposeResult.ok.
 */
package showcase.module

import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.View

private class LazyVGridRefreshableView() : View {
    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            ComposeResult.ok
        }
    }
}
