/*
 * Builds a settings screen: a navigation stack holding a vertical stack with a large title, a
 * fixed label and a small caption showing the current appearance string. The appearance value
 * comes from a binding supplied by the caller, so the view reads and writes the caller's state
 * rather than its own. Each nested ComposeBuilder closure composes its children in order and
 * returns ComposeResult.ok.
 */
package showcase.module

import skip.ui.Binding
import skip.ui.Color
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.Font
import skip.ui.LocalizedStringKey
import skip.ui.NavigationStack
import skip.ui.RoundedRectangle
import skip.ui.Text
import skip.ui.VStack
import skip.ui.View

class SettingsView: View {
    /**
     * Getting or setting appearance goes through _appearance, so an assignment here changes the
     * caller's value.
     */
    internal var appearance: String
        get() = _appearance.wrappedValue
        set(newValue) {
            _appearance.wrappedValue = newValue
        }
    internal var _appearance: Binding<String>

    constructor(appearance: Binding<String>) {
        this._appearance = appearance
    }

    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            NavigationStack { ->
                ComposeBuilder { composectx: ComposeContext ->
                    VStack { ->
                        ComposeBuilder { composectx: ComposeContext ->
                            Text(LocalizedStringKey(stringLiteral = "Settings")).font(Font.largeTitle).Compose(composectx)
                            Text(LocalizedStringKey(stringLiteral = "settings(): never"))
                                .accessibilityIdentifier("settings-linear").Compose(composectx)

                            // Verbatim text skips localization, so the appearance string appears
                            // exactly as given. Padding comes before clipShape, so the rounded
                            // clip encloses the padded area.
                            Text(verbatim = "\uD83D\uDD0A TTS · ${appearance}")
                                .font(Font.footnote)
                                .foregroundColor(Color.secondary)
                                .padding(12.0)
                                .clipShape(RoundedRectangle(cornerRadius = 8.0)).Compose(composectx)
                            ComposeResult.ok
                        }
                    }
                    .padding()
                    .navigationTitle(LocalizedStringKey(stringLiteral = "Settings")).Compose(composectx)
                    ComposeResult.ok
                }
            }.Compose(composectx)
        }
    }
}
