/*
 * Exposes RootViewBody as a View by wrapping its call in a ComposeBuilder.
 */
package showcase.module

import skip.ui.ComposeBuilder
import skip.ui.View

internal class RootView: View {
    override fun body(): View {
        return ComposeBuilder {
            RootViewBody()
        }
    }

    companion object {
    }
}
