/*
 * Builds ten items with new UUIDs and renders them as a List whose rows come from a ForEach, each
 * row a Text of the item's string; body calls items() on every evaluation, so the ids are
 * regenerated each time.
 */
package showcase.module

import skip.lib.*
import skip.foundation.*
import skip.ui.*

// Playground for Array-backed `ForEach` content inside `List`.
class ForEachContentListPlayground: View {
    internal class ListItem {
        internal val id: UUID
        internal val i: Int
        internal val s: String

        constructor(id: UUID, i: Int, s: String) {
            this.id = id
            this.i = i
            this.s = s
        }
    }

    internal fun items(): skip.lib.Array<ListItem> {
        var result: skip.lib.Array<ListItem> = arrayOf<ListItem>()
        // The range 0 until 10 excludes 10, so i runs 0 through 9 and the last row reads "Foreach
        // object row 9".
        for (i in 0 until 10) {
            result.append(ListItem(id = UUID(), i = i, s = "Foreach object row ${i}"))
        }
        return result.sref()
    }

    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            List(content = {
                ComposeBuilder { composectx: ComposeContext ->
                    ForEach(data = items(), content = { item: ListItem ->
                        ComposeBuilder { composectx: ComposeContext ->
                            Text(verbatim = item.s).Compose(composectx)
                            ComposeResult.ok
                        }
                    }).Compose(composectx)
                    ComposeResult.ok
                }
            }).Compose(composectx)
        }
    }
}
