/*
 * Displays a padded "hello world" text inside a scroll view, as the body of a Skip view.
 */
package showcase.module

import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.ScrollView
import skip.ui.Text
import skip.ui.View

internal class LazyVGridSectionedView: View {
    override fun body(): View = ComposeBuilder { composectx: ComposeContext ->
        ScrollView {
            // The text is padded twice: once on itself, and once on this builder as a whole before
            // the scroll view wraps it.
            ComposeBuilder { composectx: ComposeContext ->
                Text(verbatim = "hello world").padding().Compose(composectx)
                ComposeResult.ok
            }.padding()
        }.Compose(composectx)
    }
}
