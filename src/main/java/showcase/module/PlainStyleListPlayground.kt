/*
 * Renders one padded horizontal row holding a 30-point gray-backed "box" image, the text
 * "Something!", a spacer and a gear symbol, composed in that order.
 */
package showcase.module

import skip.ui.Color
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.HStack
import skip.ui.Image
import skip.ui.Spacer
import skip.ui.Text
import skip.ui.View

class PlainStyleListPlayground: View {

    override fun body() = ComposeBuilder { composectx: ComposeContext ->
        HStack {
            ComposeBuilder { composectx: ComposeContext ->
                Image("box")
                    .resizable()
                    .frame(width = 30.0, height = 30.0)
                    .background(Color.gray).Compose(composectx)
                Text("Something!").Compose(composectx)
                // The spacer takes the free width, which pushes the gear to the trailing edge of
                // the row.
                Spacer().Compose(composectx)
                Image(systemName = "gear").Compose(composectx)
                ComposeResult.ok
            }
        }.padding(10.0).Compose(composectx)
        ComposeResult.ok
    }
}
