// Stand-in for the skip.ui framework package: List, Form, ForEach, Section and Table, on Compose
// lazy columns.
package skip.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import skip.foundation.IndexSet
import skip.foundation.UUID
import skip.lib.Identifiable
import androidx.compose.ui.Alignment as ComposeAlignment

/** One view per element of [data]; rows are keyed by [id], the element's own id, or their position. */
class ForEach<T>(val data: Iterable<T>, val id: ((T) -> Any?)? = null, val content: (T) -> View) : View {
    private val elements = data.toList()
    internal var onDelete: ((IndexSet) -> Unit)? = null
    internal var onMove: ((IndexSet, Int) -> Unit)? = null

    internal val count: Int get() = elements.size
    internal fun row(index: Int): View = content(elements[index])
    internal fun key(index: Int): Any = id?.invoke(elements[index]) ?: (elements[index] as? Identifiable<*>)?.id ?: index

    fun onDelete(perform: (IndexSet) -> Unit): ForEach<T> = apply { onDelete = perform }
    fun onMove(perform: (IndexSet, Int) -> Unit): ForEach<T> = apply { onMove = perform }

    @Composable
    override fun ComposeContent(context: ComposeContext) {
        for (i in 0 until count) androidx.compose.runtime.key(key(i)) { row(i).Compose(context) }
    }
}

class Section : View {
    private val header: Any?
    internal val content: () -> Any?

    constructor(titleKey: LocalizedStringKey, content: () -> Any?) {
        this.header = titleKey
        this.content = content
    }

    constructor(title: String, content: () -> Any?) {
        this.header = title
        this.content = content
    }

    constructor(title: String, content: View) : this(title, { content })

    internal fun headerView(): View? = when (header) {
        is LocalizedStringKey -> Text(header)
        is String -> Text(verbatim = header)
        else -> null
    }?.let { SectionHeaderView(it) }

    /** Outside a list: the header over the rows. */
    @Composable
    override fun ComposeContent(context: ComposeContext) = VStack(HorizontalAlignment.leading, null) { ComposeBuilder { ctx ->
        headerView()?.Compose(ctx)
        asView(content()).Compose(ctx)
    } }.ComposeContent(context)
}

private class SectionHeaderView(val text: View) : View {
    @Composable
    override fun ComposeContent(context: ComposeContext) {
        CompositionLocalProvider(LocalTextStyle provides TextStyle(fontSize = 13.sp), LocalContentColor provides ComposeColor.Gray) {
            Box(context.modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 6.dp)) { text.Compose(ComposeContext()) }
        }
    }
}

/**
 * Only two list styles exist in this stub, while SwiftUI also offers grouped, inset, insetGrouped
 * and sidebar styles, among others.
 */
enum class ListStyle { automatic, plain }

internal val LocalListStyle = compositionLocalOf { ListStyle.automatic }

/** Rows of a list, in sections; a ForEach gives one row per element. */
open class List(val content: () -> Any?) : View {
    constructor(content: View) : this({ content })

    @Composable
    override fun ComposeContent(context: ComposeContext) {
        LazyRows(collect(asView(content())), context.modifier, decorated = true)
    }
}

/** A list of one row per element of [data]. */
fun <T> List(data: Iterable<T>, content: (T) -> View): View = List { ForEach(data, null, content) }

/** A list that gathers input controls. */
class Form(content: () -> Any?) : List(content)

internal class ListRowBackground(view: View, val color: Color) : ModifiedView(view)
internal class ListRowSeparator(view: View, val visibility: Visibility) : ModifiedView(view)

private class Entry(val key: String, val view: View, val header: Boolean = false, val each: ForEach<*>? = null, val index: Int = 0)

/** The entries of a list: section headers, then each section's rows. */
@Composable
private fun entries(views: kotlin.collections.List<View>): kotlin.collections.List<Entry> {
    val entries = mutableListOf<Entry>()
    fun addRows(section: Int, view: View) {
        if (view is ForEach<*>) {
            for (i in 0 until view.count) entries.add(Entry("$section/${view.key(i)}", view.row(i), each = view, index = i))
        } else {
            entries.add(Entry("$section/#${entries.size}", view))
        }
    }
    views.forEachIndexed { s, view ->
        if (view is Section) {
            view.headerView()?.let { entries.add(Entry("$s/header", it, header = true)) }
            collect(asView(view.content())).forEach { addRows(s, it) }
        } else {
            addRows(-1, view)
        }
    }
    return entries
}

/**
 * Lays out rows lazily, or in a plain column inside a vertical scroll view. [decorated] rows get list
 * padding, background and separators, plus delete and move controls when their ForEach has actions.
 */
@Composable
internal fun LazyRows(views: kotlin.collections.List<View>, modifier: Modifier, decorated: Boolean, spacing: Double = 0.0, alignment: ComposeAlignment.Horizontal = ComposeAlignment.Start) {
    val entries = entries(views)
    val plain = LocalListStyle.current == ListStyle.plain
    val grouped = decorated && !plain
    val background = if (grouped) ComposeColor(0xFFF2F2F7) else ComposeColor.Unspecified
    val proxy = LocalScrollViewProxy.current
    val size = modifier.flexible()
    val row: @Composable (Entry) -> Unit = { entry -> if (decorated) DecoratedRow(entry, plain) else entry.view.Compose(ComposeContext()) }
    CompositionLocalProvider(LocalListStyle provides ListStyle.automatic, LocalStackScope provides null) {
        if (LocalInVerticalScroll.current) {
            Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(spacing.pt), horizontalAlignment = alignment) { entries.forEach { row(it) } }
        } else {
            val state = rememberLazyListState()
            if (proxy != null) {
                entries.forEachIndexed { i, entry -> (entry.each?.key(entry.index))?.let { id -> proxy.targets[id] = { state.animateScrollToItem(i) } } }
            }
            LazyColumn(size.background(background), state = state, verticalArrangement = Arrangement.spacedBy(spacing.pt), horizontalAlignment = alignment) {
                items(entries, key = { it.key }) { row(it) }
            }
        }
    }
}

@Composable
private fun DecoratedRow(entry: Entry, plain: Boolean) {
    if (entry.header) {
        entry.view.Compose(ComposeContext(if (plain) Modifier.background(ComposeColor(0xFFF2F2F7)) else Modifier))
        return
    }
    val rowBackground = entry.view.find<ListRowBackground>()?.color?.colorImpl() ?: ComposeColor.White
    val separator = entry.view.find<ListRowSeparator>()?.visibility != Visibility.hidden
    val each = entry.each
    Column(Modifier.fillMaxWidth().background(rowBackground)) {
        Row(Modifier.fillMaxWidth().heightIn(min = 44.dp).padding(horizontal = 16.dp, vertical = 4.dp), verticalAlignment = ComposeAlignment.CenterVertically) {
            Box(Modifier.weight(1f)) { ListRow { entry.view.Compose(ComposeContext()) } }
            val onDelete = each?.onDelete
            // Deleting is a trash button on each row in this stub, where SwiftUI lets the user
            // swipe a row to delete it; the IndexSet holds just this row's index.
            if (onDelete != null) IconButton(onClick = { onDelete(IndexSet(integer = entry.index)) }) { Icon(Icons.Default.Delete, contentDescription = "Delete") }
            val onMove = each?.onMove
            if (onMove != null) {
                // Reordering uses up and down buttons in this stub, where SwiftUI drags rows in
                // edit mode; the destination is an offset counted before removal, as in SwiftUI,
                // so moving row 2 up passes 1 and moving it down passes 4.
                IconButton(onClick = { onMove(IndexSet(integer = entry.index), entry.index - 1) }, enabled = entry.index > 0) { Icon(Icons.Default.KeyboardArrowUp, contentDescription = "Move up") }
                IconButton(onClick = { onMove(IndexSet(integer = entry.index), entry.index + 2) }, enabled = entry.index < each.count - 1) { Icon(Icons.Default.KeyboardArrowDown, contentDescription = "Move down") }
            }
        }
        if (separator) HorizontalDivider(Modifier.padding(start = 16.dp))
    }
}

// MARK: tables

/** Builds a Table's columns; its members know the row type. */
class TableScope<T> internal constructor() {
    fun TableColumn(titleKey: LocalizedStringKey, value: (T) -> String): TableColumn<T> = TableColumn(Text(titleKey)) { Text(verbatim = value(it)) }
    fun TableColumn(title: String, content: (T) -> View): TableColumn<T> = TableColumn(Text(verbatim = title), content)
}

class TableColumn<T> internal constructor(internal val title: View, internal val content: (T) -> View) : View {
    internal var width: Double? = null
    fun width(width: Double): TableColumn<T> = apply { this.width = width }
}

/** Rows of [data] in columns; tapping a row selects it through [selection], by the row's id. */
class Table<T>(val data: Iterable<T>, val selection: Binding<UUID?>? = null, val columns: TableScope<T>.(Any?) -> Any?) : View {
    @Composable
    override fun ComposeContent(context: ComposeContext) {
        @Suppress("UNCHECKED_CAST")
        val cols = collect(asView(TableScope<T>().columns(null))).filterIsInstance<TableColumn<T>>()
        val rows = data.toList()
        @Composable
        fun androidx.compose.foundation.layout.RowScope.cells(cell: (TableColumn<T>) -> View) {
            cols.forEach { col ->
                val width = col.width
                Box(if (width != null) Modifier.width(width.pt) else Modifier.weight(1f)) { cell(col).Compose(ComposeContext()) }
            }
        }
        LazyColumn(context.modifier.fillMaxSize()) {
            item(key = "header") {
                CompositionLocalProvider(LocalContentColor provides ComposeColor.Gray) {
                    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) { cells { it.title } }
                }
                HorizontalDivider()
            }
            items(rows.size) { i ->
                val row = rows[i]
                val id = (row as? Identifiable<*>)?.id
                val selected = selection != null && id != null && selection.wrappedValue == id
                var m = Modifier.fillMaxWidth()
                // Only rows that are Identifiable with a UUID id can be selected in this stub, and
                // tapping any other row writes nil; SwiftUI's selection binding uses the rows' own
                // ID type.
                if (selection != null) m = m.semantics { this.selected = selected }.clickable { selection.wrappedValue = id as? UUID }
                if (selected) m = m.background(ComposeColor(0xFFD0E4FF))
                Row(m.heightIn(min = 44.dp).padding(horizontal = 16.dp, vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = ComposeAlignment.CenterVertically) {
                    cells { it.content(row) }
                }
                HorizontalDivider()
            }
        }
    }
}
