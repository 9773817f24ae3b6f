/*
 * Builds a demo screen: a list of two text rows and two chained toolbar modifiers, one putting a
 * counter button in the principal slot and one putting an "X" label in the cancellation slot. The
 * counter's value lives in a State object. The constructor seeds that State, and ComposeContent
 * swaps it for a remembered copy before composing, so taps persist across recompositions.
 */
package showcase.module

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable

import skip.ui.Button
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.DismissAction
import skip.ui.EnvironmentValues
import skip.ui.List
import skip.ui.State
import skip.ui.Text
import skip.ui.ToolbarItem
import skip.ui.ToolbarItemPlacement
import skip.ui.View

// `ToolbarItem(placement: .principal)`: the principal slot sits in the
// centre of the navigation bar, next to a second toolbar with its own item.
class ToolbarItemPrincipalPlayground: View {
    internal lateinit var dismiss: DismissAction
    /**
     * Reads and writes pass through the wrapped value of whichever State object _tapCount
     * currently holds.
     */
    internal var tapCount: Int
        get() = _tapCount.wrappedValue
        set(newValue) {
            _tapCount.wrappedValue = newValue
        }
    internal var _tapCount: State<Int>

    /**
     * With the default of 0, the first tap shows "tapCount: 1".
     */
    constructor(tapCount: Int = 0) {
        this._tapCount = State(tapCount)
    }

    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            List {
                ComposeBuilder { composectx: ComposeContext ->
                    Text(verbatim = "ToolbarItem(placement: .principal) — centred bar leaf.").Compose(composectx)
                    Text(verbatim = "ToolbarItem(placement: .cancellationAction)").Compose(composectx)
                    ComposeResult.ok
                }
            }
            .toolbar {
                ComposeBuilder { composectx: ComposeContext ->
                    ToolbarItem(placement = ToolbarItemPlacement.principal) {
                        ComposeBuilder { composectx: ComposeContext ->
                            Button("tapCount: ${tapCount}", action = { tapCount += 1 }).Compose(composectx)
                            ComposeResult.ok
                        }
                    }.Compose(composectx)
                    ComposeResult.ok
                }
            }
            .toolbar {
                ComposeBuilder { composectx: ComposeContext ->
                    ToolbarItem(placement = ToolbarItemPlacement.cancellationAction) {
                        ComposeBuilder { composectx: ComposeContext ->
                            Text(verbatim = "X").Compose(composectx)
                            ComposeResult.ok
                        }
                    }.Compose(composectx)
                    ComposeResult.ok
                }
            }
            .Compose(composectx)
        }
    }

    @Composable
    override fun ComposeContent(composectx: ComposeContext) {
        // Keep the tap count across recompositions and configuration changes
        val rememberedtapCount by rememberSaveable(stateSaver = composectx.stateSaver as Saver<State<Int>, Any>) { mutableStateOf(_tapCount) }
        // On the first composition the remembered State is the constructor's own object, so the
        // constructor value only seeds the count.
        _tapCount = rememberedtapCount

        // dismiss is lateinit, so reading it before this assignment throws.
        this.dismiss = EnvironmentValues.shared.dismiss

        super.ComposeContent(composectx)
    }
}
