/*
 * Shows a scrollable column with two headed indigo squares: one turned 69 degrees in the plane,
 * and one that flips about the vertical axis when tapped. The flip is driven by a Boolean kept in
 * a State wrapper, which the tap handler toggles. ComposeContent must put the restored wrapper in
 * place before composing the body.
 */
package showcase.module

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable

import skip.lib.Tuple3
import skip.ui.Angle
import skip.ui.Color
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.Font
import skip.ui.ScrollView
import skip.ui.State
import skip.ui.Text
import skip.ui.VStack
import skip.ui.View

internal class GraphicsPlayground : View {

    /**
     * Reads and writes go through the State wrapper, so the toggle in the tap handler updates the
     * stored value.
     */
    internal var isRotating3D: Boolean
        get() = _isRotating3D.wrappedValue
        set(newValue) {
            _isRotating3D.wrappedValue = newValue
        }
    internal var _isRotating3D: State<Boolean>

    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            ScrollView {
                ComposeBuilder { composectx: ComposeContext ->
                    VStack {
                        ComposeBuilder { composectx: ComposeContext ->
                            Text(verbatim = "2D")
                                .font(Font.title.bold()).Compose(composectx)
                            // At 0.3 opacity the planar square is drawn faint.
                            Color.indigo
                                .opacity(0.3)
                                .frame(width = 50.0, height = 50.0)
                                .rotationEffect(Angle(degrees = 69.0)).Compose(composectx)
                            Text(verbatim = "3D")
                                .font(Font.title.bold()).Compose(composectx)
                            Color.indigo
                                .frame(width = 50.0, height = 50.0)
                                .rotation3DEffect(Angle(degrees = if (isRotating3D) 180.0 else 0.0), Tuple3(0.0, 1.0, 0.0))
                                .onTapGesture { _ -> isRotating3D = !isRotating3D }.Compose(composectx)
                            ComposeResult.ok
                        }
                    }.Compose(composectx)
                    ComposeResult.ok
                }
            }
            .toolbar {
                // The toolbar builder adds no items.
                ComposeBuilder { composectx: ComposeContext ->
                    ComposeResult.ok
                }
            }
            .Compose(composectx)
        }
    }

    // Restores the state across recompositions and configuration changes
    @Composable
    @Suppress("UNCHECKED_CAST")
    override fun ComposeContent(composectx: ComposeContext) {
        // The constructor's wrapper seeds only the first composition; after that the saved wrapper
        // is returned and a new constructor argument is ignored.
        val rememberedisRotating3D by rememberSaveable(stateSaver = composectx.stateSaver as Saver<State<Boolean>, Any>) { mutableStateOf(_isRotating3D) }
        // This must come before super.ComposeContent, because body reads isRotating3D.
        _isRotating3D = rememberedisRotating3D

        super.ComposeContent(composectx)
    }

    constructor(isRotating3D: Boolean = false) {
        // With the default false, the square starts at 0 degrees.
        this._isRotating3D = State(isRotating3D)
    }
}
