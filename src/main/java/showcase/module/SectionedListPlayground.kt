package showcase.module

import skip.ui.ComposeBuilder
import skip.ui.ComposeResult
import skip.ui.View

class SectionedListPlayground: View {

    /**
     * The closure composes no views and only returns ComposeResult.ok.
     */
    override fun body(): View = ComposeBuilder { c ->
        // You can place any views here

        ComposeResult.ok
    }
}
