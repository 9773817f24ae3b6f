/*
 * Renders a list of animal names that narrows as the user types a search query. The query lives in
 * a State wrapper, and the searchable modifier reads and writes it through a Binding. Each edit
 * recomposes the body, where matchingAnimals rebuilds the rows from the current query.
 * ComposeContent must swap in the saved state before calling super, so the body reads the restored
 * query.
 */
package showcase.module

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import skip.foundation.CharacterSet
import skip.foundation.trimmingCharacters
import skip.lib.Array
import skip.lib.filter
import skip.lib.lowercased
import skip.lib.starts
import skip.ui.Binding
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.ForEach
import skip.ui.List
import skip.ui.State
import skip.ui.Text
import skip.ui.View

/// A list with a search field. Typing filters the rows: matching is case-insensitive and
/// prefix-based, and whitespace around the query is ignored.
class ListSearchablePlayground(searchText: String = "") : View {
    internal var searchText: String
        get() = _searchText.wrappedValue
        set(newValue) {
            _searchText.wrappedValue = newValue
        }
    /**
     * The constructor argument only seeds this wrapper; ComposeContent later replaces it with the
     * remembered instance.
     */
    internal var _searchText: State<String> = State(searchText)

    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            List {
                ComposeBuilder { composectx: ComposeContext ->
                    ForEach(matchingAnimals(), id = { it }) { animal ->
                        ComposeBuilder { composectx: ComposeContext ->
                            Text(animal).Compose(composectx)
                            ComposeResult.ok
                        }
                    }.Compose(composectx)
                    ComposeResult.ok
                }
            }
            .searchable(text = Binding({ _searchText.wrappedValue }, { it -> _searchText.wrappedValue = it }))
            .Compose(composectx)
        }
    }

    @Composable
    override fun ComposeContent(composectx: ComposeContext) {
        // Keep the search text across recompositions and configuration changes.
        val rememberedsearchText by rememberSaveable(stateSaver = composectx.stateSaver as Saver<State<String>, Any>) { mutableStateOf(_searchText) }
        // Replacing the field, not copying its value, makes the getter, setter and Binding all use
        // the same saved State.
        _searchText = rememberedsearchText

        // This must follow the swap, because super renders body, which reads _searchText.
        super.ComposeContent(composectx)
    }

    /**
     * The query is lowercased and trimmed again for each animal. For example, the query " Ca "
     * becomes "ca", so "Cat" matches but "Bobcat" does not.
     */
    internal fun matchingAnimals(): Array<String> = animals().filter({ it -> it.lowercased().starts(searchText.lowercased().trimmingCharacters(CharacterSet.whitespacesAndNewlines)) })
}
