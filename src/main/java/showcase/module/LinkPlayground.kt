/*
 * Builds a scrolling screen of links and buttons that open web addresses, showing two ways to do
 * it: Link views, and direct calls to an OpenURLAction taken from the environment. body() returns
 * a ComposeBuilder whose nested builders compose their children in order and finish with
 * ComposeResult.ok. ComposeContent stores the environment's openURL before calling the inherited
 * ComposeContent, and the button closures read that field only when tapped.
 */
package showcase.module

import androidx.compose.runtime.Composable

import skip.foundation.URL
import skip.ui.Button
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.EmptyView
import skip.ui.EnvironmentValues
import skip.ui.LabeledContent
import skip.ui.Link
import skip.ui.LocalizedStringKey
import skip.ui.OpenURLAction
import skip.ui.ScrollView
import skip.ui.Spacer
import skip.ui.Text
import skip.ui.ToolbarItem
import skip.ui.ToolbarItemPlacement
import skip.ui.View

// A view with the following features:
// - ScrollView
// - Toolbar content
// - Link buttons
// - OpenURLAction usage
class LinkPlayground: View {
    // Read from the environment each time the view is composed
    internal lateinit var openURL: OpenURLAction

    /**
     * One address shared by the first link, both Dismiss buttons and both Open links, so they all
     * open the same page.
     */
    internal val destination = URL("https://skip.tools")

    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            ScrollView { ->
                ComposeBuilder { composectx: ComposeContext ->
                    Spacer().frame(height = 5.0).Compose(composectx)
                    // Spacers of 5, 10 and 10 points separate the three top links, and the wider
                    // 20-point gap below sets off the two labeled rows.
                    Link(LocalizedStringKey(stringLiteral = "Skip Home"), destination = destination).Compose(composectx)
                    Spacer().frame(height = 10.0).Compose(composectx)
                    Link(LocalizedStringKey(stringLiteral = "Skip Documentation"), destination = URL("https://skip.tools/docs")).Compose(composectx)
                    Spacer().frame(height = 10.0).Compose(composectx)
                    Link(LocalizedStringKey(stringLiteral = "Skip Demos"), destination = URL("https://skip.tools/demos")).Compose(composectx)

                    Spacer().frame(height = 20.0).Compose(composectx)
                    // These buttons call openURL themselves rather than using Link; the lateinit
                    // field must already be set by ComposeContent, or reading it throws.
                    LabeledContent(LocalizedStringKey(stringLiteral = "Dismiss")) { ->
                        ComposeBuilder { composectx: ComposeContext ->
                            Button(LocalizedStringKey(stringLiteral = "Action")) { ->
                                openURL(destination)
                            }.Compose(composectx)

                            // This form passes a completion callback that receives whether the
                            // action accepted the URL, and here only logs that flag.
                            Button(LocalizedStringKey(stringLiteral = "Environment")) { ->
                                openURL(destination) { accepted ->
                                    // returns 'true' if accepted
                                    logger.log("accepted: ${accepted}")
                                }
                            }.Compose(composectx)

                            ComposeResult.ok
                        }
                    }.Compose(composectx)

                    Spacer().frame(height = 10.0).Compose(composectx)
                    LabeledContent(LocalizedStringKey(stringLiteral = "Open")) { ->
                        ComposeBuilder { composectx: ComposeContext ->
                            Link(LocalizedStringKey(stringLiteral = "Action"), destination = destination).Compose(composectx)

                            // Takes a content builder instead of a title key, so the label can be
                            // any composed view, here a single Text.
                            Link(destination = destination) { ->
                                ComposeBuilder { composectx: ComposeContext ->
                                    Text(LocalizedStringKey(stringLiteral = "Environment")).Compose(composectx)
                                    ComposeResult.ok
                                }
                            }.Compose(composectx)

                            ComposeResult.ok
                        }
                    }.Compose(composectx)

                    ComposeResult.ok
                }
            }
            .toolbar { ->
                ComposeBuilder { composectx: ComposeContext ->
                    ToolbarItem(placement = ToolbarItemPlacement.navigation) { ->
                        ComposeBuilder { composectx: ComposeContext ->
                            EmptyView().Compose(composectx)
                            // The navigation placement holds only an EmptyView, so the slot shows
                            // nothing.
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
        // Set on every composition, so the field follows the current environment's action.
        this.openURL = EnvironmentValues.shared.openURL
        super.ComposeContent(composectx)
    }
}
