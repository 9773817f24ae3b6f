/*
 * Builds a navigation screen with a "Safe area" title, one "Basics" section linking to two
 * safe-area demo views, and a toolbar Close button. ComposeContent stores the environment's
 * dismiss action before the body is composed, and the Close button's action calls that stored
 * action when tapped.
 */
package showcase.module

import androidx.compose.runtime.Composable
import skip.foundation.Bundle
import skip.foundation.NSLocalizedString
import skip.ui.Button
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.DismissAction
import skip.ui.EnvironmentValues
import skip.ui.List
import skip.ui.LocalizedStringKey
import skip.ui.NavigationLink
import skip.ui.NavigationStack
import skip.ui.Section
import skip.ui.View

class SafeAreaPlainList: View {
    /**
     * This is lateinit, so reading it before ComposeContent assigns it throws. Only the Close
     * button's action reads it.
     */
    internal lateinit var dismiss: DismissAction

    override fun body(): View {
        // Each nested ComposeBuilder closure composes its children in order into the context it is
        // given, then returns ComposeResult.ok.
        return ComposeBuilder { composectx: ComposeContext ->
            NavigationStack {
                ComposeBuilder { composectx: ComposeContext ->
                    List {
                        ComposeBuilder { composectx: ComposeContext ->
                            Section(LocalizedStringKey(stringLiteral = "Basics")) {
                                ComposeBuilder { composectx: ComposeContext ->
                                    NavigationLink(LocalizedStringKey(stringLiteral = "Safe area inset insertion"), destination = { SafeAreaInsetView() }).Compose(composectx)
                                    NavigationLink(LocalizedStringKey(stringLiteral = "Safe area inset in scroll view"), destination = { SafeAreaInsetScrollView() }).Compose(composectx)
                                    ComposeResult.ok
                                }
                            }.Compose(composectx)
                            ComposeResult.ok
                        }
                    }
                    .navigationTitle(LocalizedStringKey(stringLiteral = "Safe area"))
                    .toolbar {
                        ComposeBuilder { composectx: ComposeContext ->
                            Button(NSLocalizedString("Close", bundle = Bundle.module, comment = ""), action = {
                                dismiss()
                            }).Compose(composectx)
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
        // This call must come after the assignment above, so that dismiss is set before the body
        // can use it.
        super.ComposeContent(composectx)
    }
}
