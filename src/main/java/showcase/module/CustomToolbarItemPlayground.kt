/*
 * Shows a list of two showcase rows plus a toolbar Close button that dismisses the screen.
 * ComposeContent copies the dismiss action from the shared environment into a field and then
 * composes body. The button reads that field only when it is tapped.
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

class CustomToolbarItemPlayground : View {
    /**
     * This is lateinit, so reading it before the first ComposeContent call throws. Each
     * composition reassigns it.
     */
    internal lateinit var dismiss: DismissAction

    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            List {
                ComposeBuilder { composectx: ComposeContext ->
                    ShowcaseRow(
                        primary = "Star",
                        secondary = "Placeholder action button.",
                        isEnabled = true,
                        actions = {
                        }
                    ).Compose(composectx)
                    // Both rows pass empty actions lambdas. This row differs from the first only
                    // by isEnabled = false.
                    ShowcaseRow(
                        primary = "Flag",
                        secondary = "Prototype moderation action.",
                        isEnabled = false,
                        actions = {
                        }
                    ).Compose(composectx)
                    ComposeResult.ok
                }
            }
            .toolbar {
                // The toolbar holds one Button whose action invokes the stored dismiss value.
                ComposeBuilder { composectx: ComposeContext ->
                    Button(action = { dismiss() }) {
                        ComposeBuilder { composectx: ComposeContext ->
                            Text(LocalizedStringKey(stringLiteral = "Close")).Compose(composectx)
                            ComposeResult.ok
                        }
                    }.Compose(composectx)
                    ComposeResult.ok
                }
            }.Compose(composectx)
        }
    }

    @Composable
    override fun ComposeContent(composectx: ComposeContext) {
        // Read the dismiss action from the environment before composing the body
        this.dismiss = EnvironmentValues.shared.dismiss
        super.ComposeContent(composectx)
    }
}
