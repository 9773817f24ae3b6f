/*
 * Builds a scrollable demo screen that shows a white 100x150 rectangle over blue inside a 200x200
 * stack, itself placed in a 150x150 top-leading frame, and writes the rectangle's global frame on
 * it as gray caption text. Each nested ComposeBuilder composes its children into the shared
 * context and returns ComposeResult.ok.
 */
package showcase.module

import skip.lib.*
import skip.ui.*

class GeometryReaderPlayground: View {

    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            ScrollView {
                ComposeBuilder { composectx: ComposeContext ->
                    VStack {
                        // This 200x200 stack is larger than the 150x150 frame that holds it.
                        ZStack(content = ComposeBuilder { composectx: ComposeContext ->
                            Color.blue.Compose(composectx)
                            // A GeometryReader in the background gets the rectangle's own bounds,
                            // so the text's last two numbers read 100 and 150.
                            Rectangle()
                                .fill(Color.white)
                                .frame(width = 100.0, height = 150.0)
                                .background(
                                    GeometryReader { proxy ->
                                        Text(string(proxy.frame(CoordinateSpace.global)))
                                            .foregroundColor(Color.gray)
                                            .font(Font.caption)
                                    }
                                )
                                .Compose(composectx)
                            ComposeResult.ok
                        })
                        .frame(width = 200.0, height = 200.0)
                    }
                    .frame(width = 150.0, height = 150.0, alignment = Alignment.topLeading)
                    .Compose(composectx)
                }
            }
            .toolbar {
                // The toolbar builder composes nothing, so no toolbar items are added.
                ComposeBuilder { composectx: ComposeContext ->
                    ComposeResult.ok
                }
            }
            .Compose(composectx)
        }
    }

    // Formats a rect as "(x, y, width, height)" with whole-number values
    internal fun string(for_: CGRect): String = "(${Int(for_.minX)}, ${Int(for_.minY)}, ${Int(for_.width)}, ${Int(for_.height)})"
}
