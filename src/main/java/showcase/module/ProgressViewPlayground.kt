/*
 * Displays a default ProgressView with no arguments as this view's only content.
 */
package showcase.module

import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ProgressView
import skip.ui.View

class ProgressViewPlayground: View {
    /**
     * The body composes the ProgressView directly into the compose context it is handed.
     */
    override fun body(): View = ComposeBuilder { composectx: ComposeContext ->
        ProgressView().Compose(composectx)
    }
}
