package showcase.module

import skip.ui.Alignment
import skip.ui.Color
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.Text
import skip.ui.VStack
import skip.ui.View

class FramePlayground: View {
    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            VStack { ->
                ComposeBuilder { composectx: ComposeContext ->
                    // A fixed 200 by 100 frame; the text is centred in it.
                    Text("Fixed 200 × 100").frame(width = 200.0, height = 100.0).background(Color.orange).Compose(composectx)
                    // Only the width is set, to fill the row, and the text keeps to the leading edge.
                    Text("Leading").frame(maxWidth = Double.POSITIVE_INFINITY, alignment = Alignment.leading).background(Color.green.opacity(0.3)).Compose(composectx)
                    Text("Bottom trailing").frame(width = 200.0, height = 100.0, alignment = Alignment.bottomTrailing).background(Color.blue.opacity(0.25)).Compose(composectx)
                    ComposeResult.ok
                }
            }.Compose(composectx)
            ComposeResult.ok
        }
    }
}
