/*
 * Builds a Spacer demo as a vertical stack: a zero-spacing row where unframed spacers flank a
 * fixed 300 by 300 orange spacer, then a 200-high translucent blue spacer; each builder closure
 * composes its children into the shared context and returns ComposeResult.ok.
 */
package showcase.module

import skip.ui.Color
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.HStack
import skip.ui.Spacer
import skip.ui.VStack
import skip.ui.View

class SpacerPlayground: View {
    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            VStack { ->
                ComposeBuilder { composectx: ComposeContext ->
                    HStack(spacing = 0.0) { ->
                        ComposeBuilder { composectx: ComposeContext ->
                            Spacer().Compose(composectx)
                            // The frame comes before the background, so the orange fill covers the
                            // full 300 by 300 area.
                            Spacer().frame(width = 300.0, height = 300.0).background(Color.orange).Compose(composectx)
                            // This mirrors the first spacer, so the leftover row width is split
                            // between both sides of the square.
                            Spacer().Compose(composectx)
                            ComposeResult.ok
                        }
                    }.Compose(composectx)

                    Spacer()
                        .frame(height = 200.0)
                        .background(Color.blue.opacity(0.25))
                        .Compose(composectx)
                    ComposeResult.ok
                }
            }.Compose(composectx)
            ComposeResult.ok
        }
    }
}
