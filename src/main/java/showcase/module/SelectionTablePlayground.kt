/*
 * Shows a table of rows with a name column and two value columns, and lets the user select one row
 * by its UUID. The rows and the selection sit in skip.ui.State wrappers. The constructor fills
 * those wrappers first. ComposeContent then swaps them for remembered, saveable copies that start
 * from the constructor's wrappers. body builds the Table from the rows and binds the table's
 * selection read and write to the selection wrapper.
 */
package showcase.module

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import skip.foundation.UUID
import skip.lib.Array
import skip.lib.sref
import skip.ui.Binding
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.Table
import skip.ui.TableColumn
import skip.ui.Text
import skip.ui.View

internal class SelectionTablePlayground: View {
    /**
     * The getter passes a callback that assigns a changed value back through the setter, so edits
     * to the returned array reach the state.
     */
    internal var data: Array<TableData>
        get() = _data.wrappedValue.sref({ this.data = it })
        set(newValue) {
            _data.wrappedValue = newValue.sref()
        }
    internal var _data: skip.ui.State<Array<TableData>>
    internal var selection: UUID?
        get() = _selection.wrappedValue
        set(newValue) {
            _selection.wrappedValue = newValue
        }
    internal var _selection: skip.ui.State<UUID?> = skip.ui.State(null)

    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            Table(data, Binding({ _selection.wrappedValue }, { it -> _selection.wrappedValue = it })) { it ->
                ComposeBuilder { composectx: ComposeContext ->
                    TableColumn("Name") { row -> Text(row.name) }.Compose(composectx)
                    TableColumn("Val1") { row -> Text(row.value1) }.Compose(composectx)
                    TableColumn("Val2") { row -> Text(row.value2) }.Compose(composectx)
                    ComposeResult.ok
                }
            }.Compose(composectx)
        }
    }

    @Composable
    override fun ComposeContent(composectx: ComposeContext) {
        // Keep the state wrappers across recompositions and configuration changes
        val remembereddata by rememberSaveable(stateSaver = composectx.stateSaver as Saver<skip.ui.State<Array<TableData>>, Any>) { mutableStateOf(_data) }
        // Reassigning here makes body read the remembered wrapper rather than the fresh one built
        // by the constructor.
        _data = remembereddata

        val rememberedselection by rememberSaveable(stateSaver = composectx.stateSaver as Saver<skip.ui.State<UUID?>, Any>) { mutableStateOf(_selection) }
        _selection = rememberedselection

        // This runs after both reassignments, so rendering sees the restored state.
        super.ComposeContent(composectx)
    }

    /**
     * With no arguments, the table starts with a copy of TableData.initialData and no selected
     * row.
     */
    constructor(data: Array<TableData> = TableData.initialData.sref(), selection: UUID? = null) {
        this._data = skip.ui.State(data.sref())
        this._selection = skip.ui.State(selection)
    }
}
