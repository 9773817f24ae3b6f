/*
 * A View whose body delegates rendering to ToolbarPlaygroundBody, composing it inside a
 * ComposeBuilder with the supplied context.
 */
package showcase.module

import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.View

class ToolbarPlayground: View {
    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            ToolbarPlaygroundBody().Compose(composectx)
        }
    }
}
