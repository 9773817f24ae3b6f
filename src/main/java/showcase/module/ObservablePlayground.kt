/*
 * Holds a count and a label in Compose snapshot state and shows them in a playground view whose
 * three buttons call the counter's mutators. The view keeps one counter across recompositions, so
 * each press changes state and the text line redraws with the new values.
 */
package showcase.module

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import skip.lib.*
import skip.ui.*

/// Counter whose state changes recompose the views that read it.
/// `count` can only be changed through `inc()` and `reset()`.
class ObservableCounter {
    var count by mutableStateOf(0)
        private set
    // Unlike count, label has a public setter.
    var label by mutableStateOf("(empty)")

    fun inc() {
        count += 1
    }

    fun reset() {
        count = 0
        // Puts label back to the same text it starts with.
        label = "(empty)"
    }

    fun updateLabel(value: String) {
        // For example, updateLabel("hi") stores "value: HI".
        label = "value: ${value.uppercase()}"
    }
}

class ObservablePlayground: View {
    override fun body(): View = ComposeBuilder { context ->
        val c = remember { ObservableCounter() }
        VStack(content = ComposeBuilder { context ->
                        Text(verbatim = "@Observable: count=${c.count} label=\"${c.label}\"").Compose(context)
                        Button("+1 (count)") {
                            c.inc()
                        }.Compose(context)
                        Button("set label") {
                            c.updateLabel("hi")
                        }.Compose(context)
                        Button("reset") {
                            c.reset()
                        }.Compose(context)
                        ComposeResult.ok
                    }).padding().frame(maxWidth = Double.infinity, alignment = Alignment.center).Compose(context)
    }
}
