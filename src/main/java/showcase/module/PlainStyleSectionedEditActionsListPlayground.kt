/*
 * Shows three editable sections of numbered rows in one plain-styled list, each section backed by
 * its own state-held array of Int. The first two sections support swipe deletion only, while the
 * third supports both deletion and reordering. Every edit handler takes the array through sref,
 * changes it, then assigns it back through the matching property so its State updates.
 * ComposeContent replaces each State field with a saveable remembered one before delegating to
 * super, so later renders read the restored arrays.
 */
package showcase.module

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable

import skip.foundation.*
import skip.lib.*
import skip.lib.Array
import skip.ui.*

internal class PlainStyleSectionedEditActionsListPlayground: View {
    // The getter passes a closure that assigns back through this property's setter, and the setter
    // stores into the backing State, so reads and writes always go through _items0.
    internal var items0: Array<Int>
        get() = _items0.wrappedValue.sref({ this.items0 = it })
        set(newValue) {
            _items0.wrappedValue = newValue.sref()
        }
    // Set once by the constructor, then replaced in ComposeContent by the remembered State, so
    // this field only holds the live state after composition has started.
    internal var _items0: skip.ui.State<Array<Int>>
    internal var items1: Array<Int>
        get() = _items1.wrappedValue.sref({ this.items1 = it })
        set(newValue) {
            _items1.wrappedValue = newValue.sref()
        }
    internal var _items1: skip.ui.State<Array<Int>>
    internal var items2: Array<Int>
        get() = _items2.wrappedValue.sref({ this.items2 = it })
        set(newValue) {
            _items2.wrappedValue = newValue.sref()
        }
    internal var _items2: skip.ui.State<Array<Int>>

    // Builds a single List whose three sections differ only in their source array and in which
    // edit actions they attach.
    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            List {
                ComposeBuilder { composectx: ComposeContext ->
                    Section(LocalizedStringKey(stringLiteral = "Section A")) {
                        // Each row's id is its own integer value, so rows are matched by value
                        // rather than position when the array changes.
                        ComposeBuilder { composectx: ComposeContext ->
                            ForEach(items0, id = { it }) { i ->
                                ComposeBuilder { composectx: ComposeContext ->
                                    Text(verbatim = "Item ${i}").Compose(composectx)
                                    ComposeResult.ok
                                }
                            }
                            .onDelete { indexSet ->
                                var itms = items0.sref()
                                // Removes every offset in the set at once, for example deleting
                                // offset 2 from 0 through 9 leaves 0, 1, 3, 4 through 9.
                                itms.remove(atOffsets = indexSet)
                                // Assigning the whole array back, rather than editing in place, is
                                // what writes the new value into the State.
                                items0 = itms
                            }
                            .Compose(composectx)
                            ComposeResult.ok
                        }
                    }.Compose(composectx)
                    Section(LocalizedStringKey(stringLiteral = "Section B")) {
                        ComposeBuilder { composectx: ComposeContext ->
                            ForEach(items1, id = { it }) { i ->
                                ComposeBuilder { composectx: ComposeContext ->
                                    Text(verbatim = "Item ${i}").Compose(composectx)
                                    ComposeResult.ok
                                }
                            }
                            .onDelete { indexSet ->
                                var itms = items1.sref()
                                itms.remove(atOffsets = indexSet)
                                items1 = itms
                            }
                            .Compose(composectx)
                            ComposeResult.ok
                        }
                    }.Compose(composectx)
                    // Only this section attaches onMove, so its rows can be reordered as well as
                    // deleted.
                    Section(LocalizedStringKey(stringLiteral = "Section C")) {
                        ComposeBuilder { composectx: ComposeContext ->
                            ForEach(items2, id = { it }) { i ->
                                ComposeBuilder { composectx: ComposeContext ->
                                    Text(verbatim = "Item ${i}").Compose(composectx)
                                    ComposeResult.ok
                                }
                            }
                            .onDelete { indexSet ->
                                var itms = items2.sref()
                                itms.remove(atOffsets = indexSet)
                                items2 = itms
                            }
                            .onMove { indexSet, offset ->
                                var itms = items2.sref()
                                // The target offset counts positions before the move, so moving
                                // offset 0 to 3 in 21, 22, 23, 24 gives 22, 23, 21, 24.
                                itms.move(fromOffsets = indexSet, toOffset = offset)
                                items2 = itms
                            }
                            .Compose(composectx)
                            ComposeResult.ok
                        }
                    }.Compose(composectx)
                    ComposeResult.ok
                }
            }
            .listStyle(ListStyle.plain)
            .Compose(composectx)
        }
    }

    // Keeps the item arrays across recompositions by restoring them through the context's saver.
    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun ComposeContent(composectx: ComposeContext) {
        // On first composition the initializer wraps the State built by the constructor; after
        // that the saver restores the earlier State, so later constructor arguments no longer take
        // effect.
        val remembereditems0 by rememberSaveable(stateSaver = composectx.stateSaver as Saver<skip.ui.State<Array<Int>>, Any>) { mutableStateOf(_items0) }
        _items0 = remembereditems0

        val remembereditems1 by rememberSaveable(stateSaver = composectx.stateSaver as Saver<skip.ui.State<Array<Int>>, Any>) { mutableStateOf(_items1) }
        _items1 = remembereditems1

        val remembereditems2 by rememberSaveable(stateSaver = composectx.stateSaver as Saver<skip.ui.State<Array<Int>>, Any>) { mutableStateOf(_items2) }
        _items2 = remembereditems2

        // Runs after all three swaps so the content rendered by super sees the remembered states,
        // not the freshly constructed ones.
        super.ComposeContent(composectx)
    }

    // Defaults fill items0 with 0 through 9 (ten values), items1 with 11 through 19 and items2
    // with 21 through 29 (nine values each), since until excludes the upper bound.
    constructor(
        items0: Array<Int> = linvoke l@{
            var array = arrayOf<Int>()
            for (i in 0 until 10) {
                array.append(i)
            }
            return@l array
        },
        items1: Array<Int> = linvoke l@{
            var array = arrayOf<Int>()
            for (i in 11 until 20) {
                array.append(i)
            }
            return@l array
        },
        items2: Array<Int> = linvoke l@{
            var array = arrayOf<Int>()
            for (i in 21 until 30) {
                array.append(i)
            }
            return@l array
        }
    ) {
        // Each argument is wrapped in its own State, giving every section independent storage.
        this._items0 = skip.ui.State(items0.sref())
        this._items1 = skip.ui.State(items1.sref())
        this._items2 = skip.ui.State(items2.sref())
    }
}
