/*
 * Shows a list with two tap counts and a Pop button, plus a toolbar whose First and Second buttons
 * each increment one count. Each count lives in a State wrapper that is reached through a plain
 * property. ComposeContent swaps those wrappers for saveable ones and reads the dismiss action
 * from the environment. Only after that does it hand off to the base rendering, which builds body.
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
import skip.ui.LocalizedStringKey
import skip.ui.State
import skip.ui.Text
import skip.ui.View

class DefaultToolbarItemPlayground: View {
    /**
     * Assigned only in ComposeContent, so the Pop action relies on ComposeContent having run
     * before any tap.
     */
    internal lateinit var dismiss: DismissAction
    internal var firstTapCount: Int
        get() = _firstTapCount.wrappedValue
        set(newValue) {
            _firstTapCount.wrappedValue = newValue
        }
    /**
     * The backing holder is a var because ComposeContent replaces it with the remembered instance.
     */
    internal var _firstTapCount: State<Int>

    internal var secondTapCount: Int
        get() = _secondTapCount.wrappedValue
        set(newValue) {
            _secondTapCount.wrappedValue = newValue
        }
    internal var _secondTapCount: State<Int>

    /**
     * Both counts default to 0, and these values only seed the first composition, because
     * rememberSaveable keeps its own instance after that.
     */
    constructor(firstTapCount: Int = 0, secondTapCount: Int = 0) {
        this._firstTapCount = State(firstTapCount)
        this._secondTapCount = State(secondTapCount)
    }

    override fun body(): View {
        return ComposeBuilder { composectx ->
            List {
                ComposeBuilder { composectx ->
                    Text(verbatim = "First taps: ${firstTapCount}").Compose(composectx)
                    Text(verbatim = "Second taps: ${secondTapCount}").Compose(composectx)
                    Button(LocalizedStringKey(stringLiteral = "Pop"), action = { dismiss() }).Compose(composectx)
                    ComposeResult.ok
                }
            }.toolbar {
                ComposeBuilder { composectx ->
                    Button(LocalizedStringKey(stringLiteral = "First"), action = { firstTapCount += 1 }).Compose(composectx)
                    Button(LocalizedStringKey(stringLiteral = "Second"), action = { secondTapCount += 1 }).Compose(composectx)
                    ComposeResult.ok
                }
            }.Compose(composectx)
        }
    }

    @Composable
    override fun ComposeContent(composectx: ComposeContext) {
        // Keep the tap counts across recompositions and configuration changes
        val rememberedfirstTapCount by rememberSaveable(stateSaver = composectx.stateSaver as Saver<State<Int>, Any>) { mutableStateOf(_firstTapCount) }
        // Without this reassignment, the accessors would read the fresh constructor State, and
        // taps would be lost on recomposition.
        _firstTapCount = rememberedfirstTapCount

        val rememberedsecondTapCount by rememberSaveable(stateSaver = composectx.stateSaver as Saver<State<Int>, Any>) { mutableStateOf(_secondTapCount) }
        _secondTapCount = rememberedsecondTapCount

        this.dismiss = EnvironmentValues.shared.dismiss

        // This runs last, so body sees the restored counts and the current dismiss action.
        super.ComposeContent(composectx)
    }
}
