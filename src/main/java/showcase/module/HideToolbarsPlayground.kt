/*
 * Shows a playground screen whose list holds one button, and the button dismisses the screen.
 * ComposeContent stores the environment's dismiss action in a field before the base class composes
 * body, so the button's closure can call it when tapped.
 */
package showcase.module

import androidx.compose.runtime.Composable

import skip.ui.Button
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.DismissAction
import skip.ui.EnvironmentValues
import skip.ui.List
import skip.ui.LocalizedStringKey
import skip.ui.Text
import skip.ui.View

class HideToolbarsPlayground: View {
    /**
     * This is assigned only in ComposeContent, and reading it before then throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var dismiss: DismissAction

    @Composable override fun ComposeContent(composectx: ComposeContext) {
        // Read the dismiss action from the environment before composing the body
        this.dismiss = EnvironmentValues.shared.dismiss
        super.ComposeContent(composectx)
    }

    override fun body(): View {
        return ComposeBuilder {
            composectx: ComposeContext ->
            List {
                ComposeBuilder {
                    composectx: ComposeContext ->
                    Button(action = {
                        dismiss()
                    }, label = { ComposeBuilder {
                        composectx: ComposeContext ->
                        Text(LocalizedStringKey("Dismiss"))
                                .Compose(composectx)
                        ComposeResult.ok
                    } })
                            .Compose(composectx)
                    ComposeResult.ok
                }
            }.Compose(composectx)
        }
    }
}
