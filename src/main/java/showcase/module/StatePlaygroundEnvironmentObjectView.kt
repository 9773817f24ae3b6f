/*
 * Shows a tap count kept on a TapCountObservable from the environment, adds one on each button
 * tap, and hands StatePlaygroundBindingView a two-way binding to that same count. ComposeContent
 * fills the Environment wrapper before composing the body, so the body's reads and writes all
 * reach one shared object.
 */
package showcase.module

import androidx.compose.runtime.Composable

import skip.ui.Binding
import skip.ui.Button
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.Environment
import skip.ui.EnvironmentValues
import skip.ui.LocalizedStringKey
import skip.ui.Text
import skip.ui.View

internal class StatePlaygroundEnvironmentObjectView: View {
    internal var tapCountObservable: TapCountObservable
        get() = _tapCountObservable.wrappedValue
        set(newValue) {
            _tapCountObservable.wrappedValue = newValue
        }
    internal var _tapCountObservable = Environment<TapCountObservable>()

    override fun body(): View {
        return ComposeBuilder { ctx: ComposeContext ->
            Text(LocalizedStringKey(stringInterpolation = {
                val str = LocalizedStringKey.StringInterpolation(literalCapacity = 0, interpolationCount = 0)
                str.appendLiteral("EnvironmentObject tap count: ")
                str.appendInterpolation(tapCountObservable.tapCount)
                str
            }())).Compose(ctx)
            Button(LocalizedStringKey("EnvironmentObject")) { tapCountObservable.tapCount += 1 }.Compose(ctx)
            // Both binding closures read the wrapper on every call, so a change made by the child
            // view updates the object this Text displays.
            StatePlaygroundBindingView(Binding({ _tapCountObservable.wrappedValue.tapCount }, { it -> _tapCountObservable.wrappedValue.tapCount = it })).Compose(ctx)
            ComposeResult.ok
        }
    }

    // Loads the shared observable from the environment before the body is composed.
    @Composable
    override fun ComposeContent(composectx: ComposeContext) {
        // Throws if no TapCountObservable was placed in the environment.
        _tapCountObservable.wrappedValue = EnvironmentValues.shared.environmentObject(type = TapCountObservable::class)!!
        super.ComposeContent(composectx)
    }
}
