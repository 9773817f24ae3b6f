/*
 * Builds a view whose body composes EmptyListPlaygroundBody inside StorageProvider and then
 * reports success.
 */
package showcase.module

import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.View

class EmptyListPlayground: View {
    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            StorageProvider {
                EmptyListPlaygroundBody()
            }.Compose(composectx)
            // Returned only after StorageProvider and its body have been composed into composectx.
            ComposeResult.ok
        }
    }
}
