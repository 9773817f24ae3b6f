/*
 * Renders a red-backgrounded text whose tappable area is a circle, printing a console message when
 * tapped.
 */
package showcase.module

import androidx.compose.runtime.Stable
import skip.ui.Circle
import skip.ui.Color
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.Text
import skip.ui.View

@Stable
class BackgroundPlayground: View {
    override fun body(): View = ComposeBuilder { composectx: ComposeContext ->
        Text("AAA: Content Shape")
            .contentShape(Circle())
            .onTapGesture {
                // The tap's only effect is this console output.
                print("CLICK Should be triggered")
            }
            .background(Color.red).Compose(composectx)

        // Returned once the text has been composed into composectx.
        ComposeResult.ok
    }
}
