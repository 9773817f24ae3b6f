// Stand-in for the skip.ui framework package: stacks, spacers, scroll views, grids, geometry and the
// layout modifiers, on Compose layouts.
package skip.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import skip.lib.CGRect
import androidx.compose.ui.Alignment as ComposeAlignment

internal val Double.pt: Dp get() = toFloat().dp

// MARK: alignment and edges

class Alignment internal constructor(internal val alignment: ComposeAlignment) {
    companion object {
        val center = Alignment(ComposeAlignment.Center)
        val leading = Alignment(ComposeAlignment.CenterStart)
        val topLeading = Alignment(ComposeAlignment.TopStart)
        val bottomTrailing = Alignment(ComposeAlignment.BottomEnd)
    }
}

enum class HorizontalAlignment(internal val alignment: ComposeAlignment.Horizontal) {
    leading(ComposeAlignment.Start), center(ComposeAlignment.CenterHorizontally)
}

enum class VerticalAlignment(internal val alignment: ComposeAlignment.Vertical) {
    center(ComposeAlignment.CenterVertically)
}

class Edge {
    class Set internal constructor(internal val top: Boolean, internal val leading: Boolean, internal val bottom: Boolean, internal val trailing: Boolean) {
        companion object {
            val top = Set(true, false, false, false)
            val bottom = Set(false, false, true, false)
            val horizontal = Set(false, true, false, true)
            val all = Set(true, true, true, true)
        }
    }
}

class VerticalEdge {
    enum class Set { bottom, all }
}

class Axis {
    enum class Set { horizontal, vertical }
}

class EdgeInsets(val top: Double = 0.0, val leading: Double = 0.0, val bottom: Double = 0.0, val trailing: Double = 0.0)

enum class ContentMode { fit }

enum class Visibility { automatic, visible, hidden }

// MARK: stacks

/** The Row or Column scope a Spacer grows in, if its direct parent is a stack. */
internal val LocalStackScope = compositionLocalOf<Any?> { null }

/** True inside a vertically scrolling container, where a lazy list must not scroll again. */
internal val LocalInVerticalScroll = compositionLocalOf { false }

internal const val DEFAULT_SPACING = 8.0

class VStack(val alignment: HorizontalAlignment = HorizontalAlignment.center, val spacing: Double? = null, val content: () -> Any?) : View {
    constructor(alignment: HorizontalAlignment = HorizontalAlignment.center, spacing: Double? = null, content: View) : this(alignment, spacing, { content })

    @Composable
    override fun ComposeContent(context: ComposeContext) {
        // A nil spacing gives a fixed 8 points between children, whereas SwiftUI picks a default
        // distance for each pair of adjacent views.
        Column(context.modifier, verticalArrangement = Arrangement.spacedBy((spacing ?: DEFAULT_SPACING).pt), horizontalAlignment = alignment.alignment) {
            CompositionLocalProvider(LocalStackScope provides this) { asView(content()).Compose(context.content()) }
        }
    }
}

class HStack(val alignment: VerticalAlignment = VerticalAlignment.center, val spacing: Double? = null, val content: () -> Any?) : View {
    @Composable
    override fun ComposeContent(context: ComposeContext) {
        Row(context.modifier, horizontalArrangement = Arrangement.spacedBy((spacing ?: DEFAULT_SPACING).pt), verticalAlignment = alignment.alignment) {
            CompositionLocalProvider(LocalStackScope provides this) { asView(content()).Compose(context.content()) }
        }
    }
}

class ZStack(val alignment: Alignment = Alignment.center, val content: () -> Any?) : View {
    constructor(alignment: Alignment = Alignment.center, content: View) : this(alignment, { content })

    @Composable
    override fun ComposeContent(context: ComposeContext) {
        Box(context.modifier, contentAlignment = alignment.alignment) {
            CompositionLocalProvider(LocalStackScope provides null) { asView(content()).Compose(context.content()) }
        }
    }
}

/** A vertical stack that composes only the rows on screen, unless it is already in a vertical scroll view. */
class LazyVStack(val alignment: HorizontalAlignment = HorizontalAlignment.center, val spacing: Double? = null, val content: () -> Any?) : View {
    @Composable
    override fun ComposeContent(context: ComposeContext) {
        LazyRows(collect(asView(content())), context.modifier, decorated = false, spacing = spacing ?: DEFAULT_SPACING, alignment = alignment.alignment)
    }
}

/**
 * All children are composed at once, as in an HStack, unlike SwiftUI's LazyHStack, which creates
 * its children only as they are needed.
 */
class LazyHStack(val alignment: VerticalAlignment = VerticalAlignment.center, val spacing: Double? = null, val content: () -> Any?) : View {
    @Composable
    override fun ComposeContent(context: ComposeContext) = HStack(alignment, spacing, content).ComposeContent(context)
}

/** Grows along its stack; elsewhere it fills the space it is offered. */
class Spacer(val minLength: Double? = null) : View {
    @Composable
    override fun ComposeContent(context: ComposeContext) {
        val min = (minLength ?: DEFAULT_SPACING).pt
        val grow = when (val scope = LocalStackScope.current) {
            is RowScope -> with(scope) { Modifier.weight(1f).widthIn(min = min) }
            is ColumnScope -> with(scope) { Modifier.weight(1f).heightIn(min = min) }
            else -> Modifier.fillMaxSize()
        }
        androidx.compose.foundation.layout.Spacer(context.modifier.then(grow))
    }
}

/**
 * Fills the space offered; in a stack's column it shares the height left with the other flexible
 * views, as a SwiftUI VStack does, instead of taking it all.
 */
@Composable
internal fun Modifier.flexible(fill: Boolean = true): Modifier {
    val scope = LocalStackScope.current
    val shared = if (scope is ColumnScope && !LocalInVerticalScroll.current) with(scope) { Modifier.weight(1f, fill) } else Modifier
    return then(shared).fillMaxSize()
}

class Divider : View {
    @Composable
    override fun ComposeContent(context: ComposeContext) = HorizontalDivider(context.modifier)
}

// MARK: scrolling

/** Scrolls its content, stacked along the axis. */
class ScrollView(val axes: Axis.Set = Axis.Set.vertical, val content: () -> Any?) : View {
    @Composable
    override fun ComposeContent(context: ComposeContext) {
        val scroll = rememberScrollState()
        if (axes == Axis.Set.horizontal) {
            Row(context.modifier.fillMaxWidth().horizontalScroll(scroll), horizontalArrangement = Arrangement.spacedBy(DEFAULT_SPACING.pt), verticalAlignment = ComposeAlignment.CenterVertically) {
                CompositionLocalProvider(LocalStackScope provides this) { asView(content()).Compose(context.content()) }
            }
        } else {
            Column(context.modifier.flexible().verticalScroll(scroll), verticalArrangement = Arrangement.spacedBy(DEFAULT_SPACING.pt), horizontalAlignment = ComposeAlignment.CenterHorizontally) {
                CompositionLocalProvider(LocalStackScope provides this, LocalInVerticalScroll provides true) { asView(content()).Compose(context.content()) }
            }
        }
    }
}

/** Scrolls the scroll views inside a ScrollViewReader to the view with a given id. */
class ScrollViewProxy internal constructor() {
    internal val targets = mutableMapOf<Any, suspend () -> Unit>()
    internal var launch: (suspend () -> Unit) -> Unit = { }

    fun scrollTo(id: Any) {
        val target = targets[id] ?: return
        launch { target() }
    }
}

internal val LocalScrollViewProxy = compositionLocalOf<ScrollViewProxy?> { null }

class ScrollViewReader(val content: (ScrollViewProxy) -> Any?) : View {
    @Composable
    override fun ComposeContent(context: ComposeContext) {
        val proxy = remember { ScrollViewProxy() }
        val scope = androidx.compose.runtime.rememberCoroutineScope()
        proxy.launch = { block -> scope.launch { block() } }
        CompositionLocalProvider(LocalScrollViewProxy provides proxy) { asView(content(proxy)).Compose(context) }
    }
}

// MARK: geometry

enum class CoordinateSpace { global }

/** The frame of the GeometryReader that made it, in points. */
class GeometryProxy internal constructor(private val global: CGRect) {
    fun frame(in_: CoordinateSpace): CGRect = global
}

/** Fills the space offered to it and builds its content from its own frame. */
class GeometryReader(val content: (GeometryProxy) -> Any?) : View {
    @Composable
    override fun ComposeContent(context: ComposeContext) {
        val density = LocalDensity.current.density
        // The content is first built with a zero frame and is rebuilt once the Box has been
        // placed, whereas SwiftUI's GeometryReader gives its content the real size from the first
        // layout.
        var frame by remember { mutableStateOf(CGRect(x = 0.0, y = 0.0, width = 0.0, height = 0.0)) }
        Box(context.modifier.fillMaxSize().onGloballyPositioned {
            val b = it.boundsInWindow()
            frame = CGRect(x = (b.left / density).toDouble(), y = (b.top / density).toDouble(), width = (b.width / density).toDouble(), height = (b.height / density).toDouble())
        }, contentAlignment = ComposeAlignment.TopStart) {
            CompositionLocalProvider(LocalStackScope provides null) { asView(content(GeometryProxy(frame))).Compose(context.content()) }
        }
    }
}

// MARK: grids

class GridItem(val size: Size = Size.flexible()) {
    sealed class Size {
        internal class Fixed(val width: Double) : Size()
        internal class Flexible(val minimum: Double, val maximum: Double) : Size()
        internal class Adaptive(val minimum: Double, val maximum: Double) : Size()

        companion object {
            fun fixed(size: Double): Size = Fixed(size)
            fun flexible(minimum: Double = 10.0, maximum: Double = Double.POSITIVE_INFINITY): Size = Flexible(minimum, maximum)
            fun adaptive(minimum: Double, maximum: Double = Double.POSITIVE_INFINITY): Size = Adaptive(minimum, maximum)
        }
    }
}

/** The widths of a grid's tracks for the space available, as the GridItem sizes ask. */
internal fun trackSizes(items: kotlin.collections.List<GridItem>, available: Double, spacing: Double): kotlin.collections.List<Double> {
    val tracks = mutableListOf<Double>()
    var flexible = 0
    var left = available
    for (item in items) {
        when (val s = item.size) {
            is GridItem.Size.Fixed -> { tracks.add(s.width); left -= s.width }
            is GridItem.Size.Flexible -> flexible += 1
            is GridItem.Size.Adaptive -> flexible += 1
        }
    }
    left -= spacing * (items.size - 1).coerceAtLeast(0)
    val share = if (flexible > 0) (left / flexible).coerceAtLeast(0.0) else 0.0
    val result = mutableListOf<Double>()
    var fixedIndex = 0
    for (item in items) {
        when (val s = item.size) {
            is GridItem.Size.Fixed -> result.add(tracks[fixedIndex++])
            is GridItem.Size.Flexible -> result.add(share.coerceIn(s.minimum, maxOf(s.minimum, s.maximum)))
            is GridItem.Size.Adaptive -> {
                // As many tracks of at least the minimum as fit in this item's share.
                val count = ((share + spacing) / (s.minimum + spacing)).toInt().coerceAtLeast(1)
                val each = (share - spacing * (count - 1)) / count
                repeat(count) { result.add(each.coerceAtMost(s.maximum)) }
            }
        }
    }
    return result
}

/** A vertical grid: rows of cells in the columns that [columns] describe; sections span all columns. */
class LazyVGrid(val columns: Iterable<GridItem>, val alignment: HorizontalAlignment = HorizontalAlignment.center, val spacing: Double? = null, val content: () -> Any?) : View {
    constructor(columns: kotlin.Array<GridItem>, alignment: HorizontalAlignment = HorizontalAlignment.center, spacing: Double? = null, content: () -> Any?) : this(columns.asIterable(), alignment, spacing, content)

    /**
     * Every cell is composed at once, not lazily as in SwiftUI's LazyVGrid.
     */
    @Composable
    override fun ComposeContent(context: ComposeContext) {
        val space = spacing ?: DEFAULT_SPACING
        val groups = gridGroups(collect(asView(content())))
        BoxWithConstraints(context.modifier.fillMaxWidth()) {
            val widths = trackSizes(columns.toList(), maxWidth.value.toDouble(), DEFAULT_SPACING)
            Column(verticalArrangement = Arrangement.spacedBy(space.pt), horizontalAlignment = alignment.alignment) {
                for ((header, cells) in groups) {
                    header?.Compose(ComposeContext())
                    for (row in cells.chunked(widths.size)) {
                        Row(horizontalArrangement = Arrangement.spacedBy(DEFAULT_SPACING.pt)) {
                            // A short last row keeps its cells in the first columns.
                            widths.forEachIndexed { i, width ->
                                Box(Modifier.width(width.pt), contentAlignment = ComposeAlignment.Center) { row.getOrNull(i)?.Compose(ComposeContext()) }
                            }
                        }
                    }
                }
            }
        }
    }
}

/** A horizontal grid: columns of cells in the rows that [rows] describe. */
class LazyHGrid(val rows: Iterable<GridItem>, val alignment: VerticalAlignment = VerticalAlignment.center, val spacing: Double? = null, val content: () -> Any?) : View {
    constructor(rows: kotlin.Array<GridItem>, alignment: VerticalAlignment = VerticalAlignment.center, spacing: Double? = null, content: () -> Any?) : this(rows.asIterable(), alignment, spacing, content)

    @Composable
    override fun ComposeContent(context: ComposeContext) {
        val space = spacing ?: DEFAULT_SPACING
        val cells = gridGroups(collect(asView(content()))).flatMap { (header, cells) -> listOfNotNull(header) + cells }
        // Only the number of GridItems is used here, and their sizes are ignored, so each column
        // just stacks that many cells. All cells are also composed at once, unlike SwiftUI's
        // LazyHGrid, which sizes rows by their GridItems and creates cells lazily.
        val rowCount = rows.count().coerceAtLeast(1)
        Row(context.modifier, horizontalArrangement = Arrangement.spacedBy(space.pt), verticalAlignment = alignment.alignment) {
            for (column in cells.chunked(rowCount)) {
                Column(verticalArrangement = Arrangement.spacedBy(DEFAULT_SPACING.pt)) {
                    column.forEach { it.Compose(ComposeContext()) }
                }
            }
        }
    }
}

/** A grid's children in groups: each section's header with its cells; ForEach rows become cells. */
@Composable
private fun gridGroups(views: kotlin.collections.List<View>): kotlin.collections.List<Pair<View?, kotlin.collections.List<View>>> {
    val groups = mutableListOf<Pair<View?, kotlin.collections.List<View>>>()
    var loose = mutableListOf<View>()
    for (view in views) {
        val section = view as? Section
        if (section == null) {
            loose.addAll(expandRows(view))
            continue
        }
        if (loose.isNotEmpty()) groups.add(null to loose).also { loose = mutableListOf() }
        groups.add(section.headerView() to collect(asView(section.content())).flatMap { expandRows(it) })
    }
    if (loose.isNotEmpty()) groups.add(null to loose)
    return groups
}

/** The row views of a ForEach, or the view itself. */
internal fun expandRows(view: View): kotlin.collections.List<View> = (view as? ForEach<*>)?.let { each -> (0 until each.count).map { each.row(it) } } ?: listOf(view)

// MARK: layout modifiers

/** The view in a Box that takes [boxModifier] and places it by [alignment]; a background or overlay may go with it. */
internal class BoxView(view: View, val boxModifier: Modifier, val alignment: ComposeAlignment = ComposeAlignment.Center, val background: View? = null, val overlay: View? = null) : ModifiedView(view) {
    @Composable
    override fun ComposeContent(context: ComposeContext) {
        Box(context.modifier.then(boxModifier), contentAlignment = alignment) {
            CompositionLocalProvider(LocalStackScope provides null) {
                if (background != null) Box(Modifier.matchParentSize()) { background.Compose(ComposeContext()) }
                view.Compose(ComposeContext())
                if (overlay != null) Box(Modifier.matchParentSize(), contentAlignment = ComposeAlignment.Center) { overlay.Compose(ComposeContext()) }
            }
        }
    }
}

