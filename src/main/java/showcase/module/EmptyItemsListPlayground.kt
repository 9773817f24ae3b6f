/*
 * Composes one List whose row builder produces no content, so the screen shows an empty list.
 */
package showcase.module

import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.List
import skip.ui.View

class EmptyItemsListPlayground: View {
    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            // A list that has no rows.
            List { ->
                ComposeBuilder { composectx: ComposeContext ->
                    ComposeResult.ok
                }
            }.Compose(composectx)
            // The List is composed into the outer builder's context first, and the outer builder
            // then reports ok.
            ComposeResult.ok
        }
    }
}
