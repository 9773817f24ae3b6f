/*
 * Supplies a view whose body composes a single ListById view and returns ok.
 */
package showcase.module

import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.View

class PositionedListPlayground : View {
    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            ListById().Compose(composectx)
            ComposeResult.ok
        }
    }
}
