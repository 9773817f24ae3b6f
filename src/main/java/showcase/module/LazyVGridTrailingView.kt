/*
 * Supplies a view whose body builds a Compose Column stacking three Text labels, then ends the
 * builder lambda with a result.
 */
package showcase.module

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.View

internal class LazyVGridTrailingView: View {
    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            Column {
                Text("Text")
                Text("Text2")
                Text("Text3")
            }
            // Returned only after the Column has emitted all three labels.
            ComposeResult.ok
        }
    }
}
