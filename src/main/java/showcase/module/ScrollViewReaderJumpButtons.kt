/*
 * Shows three buttons in a vertical stack, each moving the scroll position of a caller-supplied
 * ScrollViewProxy to a fixed row id; the proxy is its only state.
 */
package showcase.module

import skip.ui.Button
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.ScrollViewProxy
import skip.ui.Text
import skip.ui.VStack
import skip.ui.View

/**
 * Private to this file, so only code here can build it; the proxy it holds is the one a
 * ScrollViewReader hands to its content.
 */
private class ScrollViewReaderJumpButtons(
    internal val proxy: ScrollViewProxy,
) : View {

    override fun body(): View {
        // Each ComposeBuilder lambda composes its children into the given context and then returns
        // ComposeResult.ok.
        return ComposeBuilder { composectx: ComposeContext ->
            VStack(spacing = 16.0) {
                ComposeBuilder { composectx: ComposeContext ->
                    // Each button's action scrolls the enclosing reader to a row id through the proxy.
                    Button(action = { proxy.scrollTo("lowerA") }) {
                        ComposeBuilder { composectx: ComposeContext ->
                            Text("Jump to Lower A").Compose(composectx)
                            ComposeResult.ok
                        }
                    }.Compose(composectx)
                    Button(action = { proxy.scrollTo("upperZ") }) {
                        ComposeBuilder { composectx: ComposeContext ->
                            Text("Jump to Upper Z").Compose(composectx)
                            ComposeResult.ok
                        }
                    }.Compose(composectx)
                    Button(action = { proxy.scrollTo("targetRow") }) {
                        ComposeBuilder { composectx: ComposeContext ->
                            Text("Jump to Target Row").Compose(composectx)
                            ComposeResult.ok
                        }
                    }.Compose(composectx)
                    // Returned only after all three buttons have been composed into the stack.
                    ComposeResult.ok
                }
            }.Compose(composectx)
        }
    }
}
