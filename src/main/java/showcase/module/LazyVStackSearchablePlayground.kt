/*
 * Shows a scrolling lazy list of animal names, narrowed by a search field. body() nests
 * ScrollView, LazyVStack and ForEach over matchingAnimals(), and each row is a padded, full-width,
 * leading-aligned Text. The searchable binding writes into _searchText, so typing re-filters the
 * rows. ComposeContent swaps in the remembered state before super runs, so body reads the state
 * that survives recomposition.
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
import skip.lib.infinity
import skip.lib.lowercased
import skip.lib.starts
import skip.ui.Alignment
import skip.ui.Binding
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.ForEach
import skip.ui.LazyVStack
import skip.ui.ScrollView
import skip.ui.Text
import skip.ui.View

/// `LazyVStack` inside `ScrollView` + `.searchable`; the rows are the animals
/// whose names start with the trimmed search text.
class LazyVStackSearchablePlayground: View {
    internal var searchText: String
        get() = _searchText.wrappedValue
        set(newValue) {
            _searchText.wrappedValue = newValue
        }
    internal var _searchText: skip.ui.State<String>

    /**
     * The argument only seeds the first State; after that, ComposeContent replaces it with the
     * remembered one.
     */
    constructor(searchText: String = "") {
        this._searchText = skip.ui.State(searchText)
    }

    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            ScrollView {
                ComposeBuilder { composectx: ComposeContext ->
                    LazyVStack {
                        ComposeBuilder { composectx: ComposeContext ->
                            ForEach(matchingAnimals(), id = { it }) { animal ->
                                ComposeBuilder { composectx: ComposeContext ->
                                    Text(verbatim = animal).padding().frame(maxWidth = Double.infinity, alignment = Alignment.leading).Compose(composectx)
                                    ComposeResult.ok
                                }
                            }.Compose(composectx)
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
    @Suppress("UNCHECKED_CAST")
    override fun ComposeContent(composectx: ComposeContext) {
        // Keep the search text across recompositions and saved instance state
        val rememberedsearchText by rememberSaveable(stateSaver = composectx.stateSaver as Saver<skip.ui.State<String>, Any>) { mutableStateOf(_searchText) }
        // This must come before super.ComposeContent, because body reads _searchText; otherwise
        // typed text would reset to the constructor value.
        _searchText = rememberedsearchText

        super.ComposeContent(composectx)
    }

    internal fun matchingAnimals(): Array<String> {
        // For example, the text " Ca\n" lowercases and trims to "ca", so "Cat" matches and "Dog"
        // does not; empty or whitespace-only text matches every name.
        return animals().filter { it -> it.lowercased().starts(with = searchText.lowercased().trimmingCharacters(in_ = CharacterSet.whitespacesAndNewlines)) }
    }
}
