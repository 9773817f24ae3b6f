package showcase.module

import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.EmptyView
import skip.ui.View

class HiddenBackgroundListPlayground: View {
    /**
     * Renders only an EmptyView, so this playground shows no content.
     */
    override fun body(): View = ComposeBuilder { composectx: ComposeContext ->
        EmptyView().Compose(composectx)
    }
}
