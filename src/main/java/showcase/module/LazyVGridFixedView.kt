/*
 * Lays out a vertical lazy grid whose first column is fixed at width 40 and whose second column
 * flexes, holding one titled section of fifteen text items.
 */
package showcase.module

import skip.lib.arrayOf
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.GridItem
import skip.ui.LazyVGrid
import skip.ui.LocalizedStringKey
import skip.ui.Section
import skip.ui.Text
import skip.ui.View

private class LazyVGridFixedView: View {

    override fun body(): View {
        // Each nested builder composes its children into the passed context and then returns
        // ComposeResult.ok.
        return ComposeBuilder { composectx: ComposeContext ->
            LazyVGrid(columns = arrayOf(GridItem(GridItem.Size.fixed(40.0)), GridItem(GridItem.Size.flexible()))) {
                ComposeBuilder { composectx: ComposeContext ->
                    Section(LocalizedStringKey(stringLiteral = "Section")) {
                        ComposeBuilder { composectx: ComposeContext ->
                            for (i in 1..15) {
                                // Items fill rows left to right, so two columns give eight rows,
                                // with item 15 alone in the last row; the label uses inflection
                                // markup so its wording can agree with the number.
                                Text(LocalizedStringKey(stringLiteral = "^[Item ${i}](inflect: true)")).Compose(composectx)
                            }
                            ComposeResult.ok
                        }
                    }.Compose(composectx)
                    ComposeResult.ok
                }
            }.Compose(composectx)
            ComposeResult.ok
        }
    }
}
