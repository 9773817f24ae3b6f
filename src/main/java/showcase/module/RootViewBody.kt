/*
 * Builds the root view with two tabs: the playground navigation and a settings screen that edits
 * the appearance string held in a State here. During composition that State is replaced by one
 * kept through rememberSaveable, so the value survives the activity being recreated.
 */
package showcase.module

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import skip.ui.Binding
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.Label
import skip.ui.State
import skip.ui.TabView
import skip.ui.View

/** Two tabs: the playground list and the settings, which show the appearance held here. */
internal class RootViewBody: View {
    internal var appearance: String
        get() = _appearance.wrappedValue
        set(newValue) {
            _appearance.wrappedValue = newValue
        }
    internal var _appearance: State<String>

    constructor(appearance: String = "") {
        this._appearance = State(appearance)
    }

    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            TabView {
                ComposeBuilder { composectx: ComposeContext ->
                    PlaygroundNavigationView().tabItem { Label("Showcase", systemImage = "list.bullet") }.Compose(composectx)
                    // The binding reads and writes _appearance when it is called rather than
                    // capturing a value, so it follows whichever State ComposeContent has
                    // installed.
                    SettingsView(appearance = Binding({ _appearance.wrappedValue }, { it -> _appearance.wrappedValue = it }))
                        .tabItem { Label("Settings", systemImage = "gearshape") }.Compose(composectx)
                    ComposeResult.ok
                }
            }.Compose(composectx)
        }
    }

    @Composable
    override fun ComposeContent(composectx: ComposeContext) {
        // On the first composition this remembers the State made by the constructor. Later
        // compositions and restores hand back the remembered State instead. That State is assigned
        // to _appearance before super.ComposeContent runs, so that body() reads it.
        val rememberedappearance by rememberSaveable(stateSaver = composectx.stateSaver as Saver<State<String>, Any>) { mutableStateOf(_appearance) }
        _appearance = rememberedappearance
        super.ComposeContent(composectx)
    }
}
