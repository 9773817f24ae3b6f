/*
 * Builds a ZStack of two padded text labels and gives the second a zIndex of 1.0 so it draws above
 * the first.
 */
package showcase.module

import skip.ui.Color
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.Text
import skip.ui.View
import skip.ui.ZStack

/// Stacks two labels and raises the second one with zIndex.
class ZIndexPlayground: View {
    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            ZStack(content = ComposeBuilder { composectx: ComposeContext ->
                Text("Green box (base layer)")
                    .background(Color.green.opacity(0.3))
                    .padding()
                    .Compose(composectx)

                // In a ZStack, SwiftUI's default zIndex is 0. Raising this label to 1.0 places it
                // over the green label even if their frames overlap.
                Text("Tap me — I'm elevated")
                    .zIndex(1.0)
                    .background(Color.blue)
                    .foregroundColor(Color.white)
                    .padding()
                    .Compose(composectx)
                // Each ComposeBuilder closure composes its children into the given context, then
                // returns ComposeResult.ok.
                ComposeResult.ok
            }).Compose(composectx)
            ComposeResult.ok
        }
    }
}
