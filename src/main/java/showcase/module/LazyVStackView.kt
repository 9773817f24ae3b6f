/*
 * Shows a padded lazy vertical stack of 101 rows, one for each integer from 0 through 100, because
 * the range is inclusive. Each row is a horizontal stack holding a link labeled "Grid n" that
 * pushes Route.GridBasics, followed by a plain "Line n" text. Every nested ComposeBuilder closure
 * composes its children into the context it receives and then returns ComposeResult.ok.
 */
package showcase.module

import skip.lib.Array
import skip.ui.Alignment
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.ForEach
import skip.ui.HStack
import skip.ui.LazyVStack
import skip.ui.NavigationLink
import skip.ui.Text
import skip.ui.View

internal class LazyVStackView: View {
    override fun body(): View {
        // No state is kept here, so the rows depend only on the fixed range.
        return ComposeBuilder { composectx: ComposeContext ->
            LazyVStack { ->
                ComposeBuilder { composectx: ComposeContext ->
                    ForEach(Array(0..100)) { it ->
                        ComposeBuilder { composectx: ComposeContext ->
                            HStack { ->
                                ComposeBuilder { composectx: ComposeContext ->
                                    NavigationLink(value = Route.GridBasics) { ->
                                        ComposeBuilder { composectx: ComposeContext ->
                                            Text(verbatim = "Grid ${it}").Compose(composectx)
                                            ComposeResult.ok
                                        }
                                    }
                                    .frame(maxWidth = 100.0, alignment = Alignment.leading)
                                    .Compose(composectx)
                                    Text(verbatim = "Line ${it}").Compose(composectx)
                                    ComposeResult.ok
                                }
                            }.Compose(composectx)
                            ComposeResult.ok
                        }
                    }.Compose(composectx)
                    ComposeResult.ok
                }
            }
            .padding()
            .Compose(composectx)
            ComposeResult.ok
        }
    }
}
