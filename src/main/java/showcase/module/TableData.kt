/*
 * Holds the rows the table playgrounds show. Each read of initialData builds four new rows, and
 * each row takes a new UUID when it is made, so rows from two reads never share an id.
 */
package showcase.module

import skip.foundation.UUID
import skip.lib.Array
import skip.lib.Identifiable
import skip.lib.arrayOf

/** A row of the table playgrounds. */
internal class TableData(val number: Int, val city: String, val name: String, val value1: String, val value2: String) : Identifiable<UUID> {
    override val id = UUID()

    companion object {
        val initialData: Array<TableData>
            get() = arrayOf(
                TableData(number = 1, city = "Paris", name = "Alice", value1 = "A1", value2 = "A2"),
                TableData(number = 2, city = "Tokyo", name = "Bob", value1 = "B1", value2 = "B2"),
                TableData(number = 3, city = "Lima", name = "Carol", value1 = "C1", value2 = "C2"),
                TableData(number = 4, city = "Oslo", name = "Dave", value1 = "D1", value2 = "D2"),
            )
    }
}
