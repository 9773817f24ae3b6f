/*
 * Shows a two-column table of TableData rows: a number column with a fixed width and a city
 * column. The rows live in a State wrapper, and the data property reads and writes through it.
 * ComposeContent replaces that wrapper with a remembered one before calling super.ComposeContent.
 */
package showcase.module

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable

import skip.lib.Array
import skip.lib.sref

import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.LocalizedStringKey
import skip.ui.State
import skip.ui.Table
import skip.ui.TableColumn
import skip.ui.View

internal class FixedWidthColumnsTablePlayground: View{

    /**
     * Reads and writes go through _data, so assigning data updates the held state instead of a
     * plain field.
     */
    internal var data: Array<TableData>
        get() = _data.wrappedValue.sref({ this.data = it })
        set(newValue) {
            _data.wrappedValue = newValue.sref()
        }
    internal var _data: State<Array<TableData>>

    /**
     * Uses TableData.initialData when no rows are passed.
     */
    constructor(data: Array<TableData> = TableData.initialData.sref()) {
        this._data = State(data.sref())
    }

    override fun body(): View {
        return ComposeBuilder{ composectx: ComposeContext ->
            Table(data){ it ->
                ComposeBuilder{ composectx: ComposeContext ->
                    TableColumn(LocalizedStringKey(stringLiteral = "#"), value = { row: TableData -> "${row.number}" })
                        .width(20.0)
                        .Compose(composectx)

                    TableColumn(LocalizedStringKey(stringLiteral = "City"), value = { row: TableData -> row.city })
                        .Compose(composectx)
                    ComposeResult.ok
                }
            }.Compose(composectx)
        }
    }

    @Composable
    override fun ComposeContent(composectx: ComposeContext) {
        // Keep the table data across recompositions and configuration changes
        val remembereddata: MutableState<State<Array<TableData>>> = rememberSaveable(stateSaver = composectx.stateSaver as Saver<State<Array<TableData>>, Any>) { mutableStateOf(_data) }
        // This reassignment comes before super.ComposeContent, so later reads of data in this pass
        // see the remembered State rather than the one from the constructor.
        _data = remembereddata.value

        super.ComposeContent(composectx)
    }
}
