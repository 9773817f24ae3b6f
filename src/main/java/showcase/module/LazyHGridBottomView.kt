/*
 * A private View whose body composes LazyHGridBottomViewBody in the caller's context.
 */
package showcase.module

import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.View

private class LazyHGridBottomView : View {
    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            LazyHGridBottomViewBody().Compose(composectx)
            // Reports success after the delegate has composed into the same context.
            ComposeResult.ok
        }
    }
}
