/*
 * Shows a link labeled "Source" whose address is built once, at construction, by joining a shared
 * base string, a fixed path and the given file name.
 */
package showcase.module

import skip.foundation.URL
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.Link
import skip.ui.LocalizedStringKey
import skip.ui.View

/// Small trailing link pointing readers at the exact Playground source file.
class PlaygroundSourceLink: View {
    private val destination: URL

    constructor(file: String) {
        // Plain string concatenation adds no separator, so file must already fit directly after
        // playgroundPath.
        this.destination = URL(string = showcaseSourceURLString + playgroundPath + file)
    }

    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            Link(LocalizedStringKey("Source"), destination).Compose(composectx)
        }
    }
}
