/*
 * Adapts LazyHGridAdaptiveViewBody into a View by calling it inside ComposeBuilder.
 */
package showcase.module

import skip.ui.ComposeBuilder
import skip.ui.View

private class LazyHGridAdaptiveView : View {
    override fun body(): View = ComposeBuilder {
        LazyHGridAdaptiveViewBody()
    }
}
