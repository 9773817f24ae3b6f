/*
 * Shows a text line above a named image in a vertical stack, with placeholder redaction applied to
 * the whole stack so that both children render as placeholders.
 */
package showcase.module

import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.Image
import skip.ui.LocalizedStringKey
import skip.ui.RedactionReasons
import skip.ui.Text
import skip.ui.VStack
import skip.ui.View

class RedactedPlayground: View {
    override fun body(): View = ComposeBuilder { composectx: ComposeContext ->
        VStack {
            ComposeBuilder { composectx: ComposeContext ->
                Text(LocalizedStringKey(stringLiteral = "Redacted text")).Compose(composectx)
                Image("logo", bundle = moduleBundle).Compose(composectx)
                // The content block composes its children in order, then returns ComposeResult.ok
                // as its result.
                ComposeResult.ok
            }
        }.redacted(RedactionReasons.placeholder).Compose(composectx)
    }
}
