/*
 * Shows one web page, loaded from a fixed address, as this view's whole composed content.
 */
package showcase.module

import skip.foundation.URL
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.View

class WebViewPlayground: View {
    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            WebView(url = URL(string = "https://skip.tools")).Compose(composectx)
            ComposeResult.ok
        }
    }
}
