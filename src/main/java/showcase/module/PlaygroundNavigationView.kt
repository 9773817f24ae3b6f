/*
 * Shows a searchable navigation list of playground types, where each row links to that type's
 * playground view. The search text lives in a State wrapper. ComposeContent swaps in a saved copy
 * of it before rendering. body reads it through matchingPlaygroundTypes to filter the rows, and
 * the search field's binding writes edits back to it.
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
import skip.lib.split
import skip.lib.starts
import skip.ui.Binding
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.ForEach
import skip.ui.Label
import skip.ui.List
import skip.ui.NavigationLink
import skip.ui.NavigationStack
import skip.ui.State
import skip.ui.View

public class PlaygroundNavigationView: View {
    /**
     * This is a var because ComposeContent replaces it with the saved instance; before that
     * happens, reads see the empty initial text.
     */
    internal var _searchText: State<String> = State("")
    internal var searchText: String
        get() = _searchText.wrappedValue
        set(newValue) { _searchText.wrappedValue = newValue }

    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            NavigationStack {
                ComposeBuilder { composectx: ComposeContext ->
                    List {
                        // Rows are keyed by title, so each type's title serves as its identity in
                        // the list.
                        ForEach(matchingPlaygroundTypes(), id = { it.title }) { playgroundType ->
                            NavigationLink(value = playgroundType) {
                                Label(playgroundType.title, systemImage = playgroundType.systemImage)
                            }
                        }
                    }.navigationTitle("Swift Playground")
                        .navigationDestination(PlaygroundType::class) { playgroundType: PlaygroundType ->
                            playgroundType.playground
                        }
                        .searchable(text = Binding({ _searchText.wrappedValue }, { it -> _searchText.wrappedValue = it }), prompt = "Search")
                        .Compose(composectx)
                    ComposeResult.ok
                }
            }.Compose(composectx)
        }
    }

    // Keeps the search state saved across recompositions and configuration changes
    @Composable
    override fun ComposeContent(composectx: ComposeContext) {
        val rememberedsearchText by rememberSaveable(stateSaver = composectx.stateSaver as Saver<State<String>, Any>) { mutableStateOf(_searchText) }
        // This must run before super.ComposeContent, which renders body, so that filtering and the
        // search binding use the saved state.
        _searchText = rememberedsearchText

        super.ComposeContent(composectx)
    }

    private fun matchingPlaygroundTypes(): Array<PlaygroundType> {
        return PlaygroundType.allCases.filter { playgroundType ->
            val prefix = searchText.lowercased().trimmingCharacters(CharacterSet.whitespacesAndNewlines)
            // A type matches when any space-separated word of its lowercased title starts with the
            // query. For example, a title "Date Picker" matches " PICK" but not "icker".
            playgroundType.title.split(separator = ' ').contains { it -> it.lowercased().starts(with = prefix) }
        }
    }

    companion object {
    }
}
