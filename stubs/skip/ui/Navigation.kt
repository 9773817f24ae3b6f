// Stand-in for the skip.ui framework package: navigation stacks with a top bar and toolbars, sheets,
// alerts, confirmation dialogs, tab views and search fields, on material3.
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package skip.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text as ComposeText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import skip.lib.MutableStruct
import kotlin.reflect.KClass
import androidx.compose.ui.Alignment as ComposeAlignment

// MARK: navigation path

/** A type-erased list of pushed values, with Swift value semantics. */
class NavigationPath : MutableStruct {
    internal val values = mutableListOf<Any>()

    constructor()

    private constructor(values: kotlin.collections.List<Any>) {
        this.values.addAll(values)
    }

    val isEmpty: Boolean get() = values.isEmpty()

    fun append(value: Any) {
        willmutate()
        values.add(value)
        didmutate()
    }

    fun removeLast(k: Int = 1) {
        willmutate()
        repeat(k) { values.removeAt(values.size - 1) }
        didmutate()
    }

    override var supdate: ((Any) -> Unit)? = null
    override var smutatingcount = 0
    override fun scopy(): MutableStruct = NavigationPath(values)

    override fun equals(other: Any?) = other is NavigationPath && other.values == values
    override fun hashCode() = values.hashCode()
}

// MARK: navigation stack

/** What one screen of a stack shows in the bars: its title, toolbar items and back button. */
internal class NavEntry(val dismiss: DismissAction) {
    var title by mutableStateOf<View?>(null)
    var backButtonHidden by mutableStateOf(false)
    val toolbars = mutableStateMapOf<Int, kotlin.collections.List<View>>()
}

/** A destination shown while its binding is true. */
internal class PresentedDestination(var isPresented: Binding<Boolean>, var destination: () -> Any?)

/** A screen above the root: a pushed value, a link's destination view, or a presented destination. */
internal class StackScreen(val key: String, val view: () -> View, val pop: () -> Unit)

internal class NavStack(var path: Binding<*>?) {
    val own = mutableStateListOf<Any>()
    val links = mutableStateListOf<View>()
    val destinations = mutableStateMapOf<KClass<*>, (Any) -> View>()
    val presented = mutableStateMapOf<Int, PresentedDestination>()
    private var serial = 0

    @Suppress("UNCHECKED_CAST")
    val values: kotlin.collections.List<Any>
        get() = when (val p = path?.wrappedValue) {
            null -> own
            is NavigationPath -> p.values
            is skip.lib.Array<*> -> p.toList() as kotlin.collections.List<Any>
            else -> own
        }

    @Suppress("UNCHECKED_CAST")
    private fun changePath(change: (MutableList<Any>) -> Unit) {
        when (val p = path?.wrappedValue) {
            is NavigationPath -> (path as Binding<NavigationPath>).wrappedValue = NavigationPath().also { n -> n.values.addAll(p.values); change(n.values) }
            is skip.lib.Array<*> -> (path as Binding<skip.lib.Array<Any>>).wrappedValue = skip.lib.Array(p.toMutableList().also { change(it as MutableList<Any>) } as kotlin.collections.List<Any>)
            else -> change(own)
        }
    }

    fun push(value: Any) = changePath { it.add(value) }
    fun push(view: View) { links.add(view) }

    fun screens(): kotlin.collections.List<StackScreen> {
        val screens = mutableListOf<StackScreen>()
        values.forEachIndexed { i, value ->
            screens.add(StackScreen("v$i:$value", { destination(value) }) { changePath { while (it.size > i) it.removeAt(it.size - 1) } })
        }
        links.forEachIndexed { i, view -> screens.add(StackScreen("l$i", { view }) { while (links.size > i) links.removeAt(links.size - 1) }) }
        presented.entries.sortedBy { it.key }.filter { it.value.isPresented.wrappedValue }.forEach { (k, p) ->
            screens.add(StackScreen("p$k", { asView(p.destination()) }) { p.isPresented.wrappedValue = false })
        }
        return screens
    }

    private fun destination(value: Any): View = destinations.entries.firstOrNull { it.key.isInstance(value) }?.value?.invoke(value) ?: EmptyView()

    fun nextKey() = serial++
}

internal val LocalNavStack = compositionLocalOf<NavStack?> { null }
internal val LocalNavEntry = compositionLocalOf<NavEntry?> { null }
private val LocalInListRow = compositionLocalOf { false }

/** Screens pushed over a root, under a top bar with the top screen's title, toolbar items and back button. */
class NavigationStack : View {
    private val path: Binding<*>?
    private val root: () -> Any?

    constructor(root: () -> Any?) {
        this.path = null
        this.root = root
    }

    /** [path] binds a NavigationPath or an Array of the pushed values. */
    constructor(path: Binding<*>, root: () -> Any?) {
        this.path = path
        this.root = root
    }

    @Composable
    override fun ComposeContent(context: ComposeContext) {
        val stack = remember { NavStack(path) }
        stack.path = path
        val holder = rememberSaveableStateHolder()
        val outerDismiss = LocalDismiss.current
        val rootEntry = remember { NavEntry(outerDismiss) }
        val screens = stack.screens()
        val entries = remember { mutableMapOf<String, NavEntry>() }
        val top = screens.lastOrNull()
        val topEntry = if (top == null) rootEntry else entries.getOrPut(top.key) { NavEntry(DismissAction(top.pop)) }
        BackHandler(enabled = top != null) { top?.pop?.invoke() }
        Scaffold(context.modifier, topBar = { TopBar(topEntry, showBack = top != null) }, bottomBar = { BottomBar(topEntry) }) { padding ->
            Box(Modifier.padding(padding).fillMaxSize()) {
                CompositionLocalProvider(LocalNavStack provides stack) {
                    // Every screen stays composed, so its state and its registered destinations live
                    // on; only the top one is laid out and seen.
                    Screen(rootEntry, visible = top == null, holder, "root") { asView(root()) }
                    screens.forEach { screen ->
                        val entry = entries.getOrPut(screen.key) { NavEntry(DismissAction(screen.pop)) }
                        Screen(entry, visible = screen === top, holder, screen.key, screen.view)
                    }
                }
            }
        }
        entries.keys.retainAll(screens.map { it.key }.toSet())
    }
}

@Composable
private fun Screen(entry: NavEntry, visible: Boolean, holder: androidx.compose.runtime.saveable.SaveableStateHolder, key: String, view: () -> View) {
    val modifier = if (visible) Modifier.fillMaxSize() else Modifier.size(0.dp).clearAndSetSemantics { }
    Column(modifier, horizontalAlignment = ComposeAlignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(DEFAULT_SPACING.dp, ComposeAlignment.CenterVertically)) {
        holder.SaveableStateProvider(key) {
            CompositionLocalProvider(LocalNavEntry provides entry, LocalDismiss provides entry.dismiss, LocalStackScope provides this) {
                view().Compose(ComposeContext())
            }
        }
    }
}

@Composable
private fun TopBar(entry: NavEntry, showBack: Boolean) {
    val items = entry.toolbars.values.flatten()
    fun placed(vararg placements: ToolbarItemPlacement) = items.filter { (it.find<ToolbarItem>()?.placement ?: ToolbarItemPlacement.automatic) in placements }
    val principal = placed(ToolbarItemPlacement.principal)
    CenterAlignedTopAppBar(
        title = {
            if (principal.isNotEmpty()) Row(verticalAlignment = ComposeAlignment.CenterVertically) { principal.forEach { it.Compose(ComposeContext()) } } else entry.title?.Compose(ComposeContext())
        },
        navigationIcon = {
            Row(verticalAlignment = ComposeAlignment.CenterVertically) {
                if (showBack && !entry.backButtonHidden) {
                    IconButton(onClick = { entry.dismiss() }) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                }
                placed(ToolbarItemPlacement.navigation, ToolbarItemPlacement.topBarLeading, ToolbarItemPlacement.cancellationAction).forEach { it.Compose(ComposeContext()) }
            }
        },
        actions = { placed(ToolbarItemPlacement.automatic, ToolbarItemPlacement.topBarTrailing).forEach { it.Compose(ComposeContext()) } },
    )
}

@Composable
private fun BottomBar(entry: NavEntry) {
    val items = entry.toolbars.values.flatten().filter { it.find<ToolbarItem>()?.placement == ToolbarItemPlacement.bottomBar }
    if (items.isEmpty()) return
    BottomAppBar {
        Row(Modifier.fillMaxWidth(), verticalAlignment = ComposeAlignment.CenterVertically, horizontalArrangement = Arrangement.SpaceEvenly) {
            CompositionLocalProvider(LocalStackScope provides this) { items.forEach { it.Compose(ComposeContext()) } }
        }
    }
}

/** Pushes a value (shown by the stack's destination for its type) or a destination view. */
class NavigationLink : View {
    private val label: View
    private val value: Any?
    private val destination: (() -> Any?)?

    constructor(value: Any?, label: () -> Any?) {
        this.label = asView(label())
        this.value = value
        this.destination = null
    }

    constructor(titleKey: LocalizedStringKey, destination: () -> Any?) {
        this.label = Text(titleKey)
        this.value = null
        this.destination = destination
    }

    @Composable
    override fun ComposeContent(context: ComposeContext) {
        val stack = LocalNavStack.current
        val push = {
            if (destination != null) stack?.push(asView(destination.invoke())) else if (value != null) stack?.push(value)
            Unit
        }
        if (LocalInListRow.current) {
            Row(context.modifier.fillMaxWidth().heightIn(min = 40.dp).clickable(onClick = push), verticalAlignment = ComposeAlignment.CenterVertically) {
                Box(Modifier.weight(1f)) { label.Compose(ComposeContext()) }
                Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = androidx.compose.ui.graphics.Color.Gray)
            }
        } else {
            StyledButton(context.modifier, push) { label.Compose(ComposeContext()) }
        }
    }
}

@Composable
internal fun ListRow(content: @Composable () -> Unit) = CompositionLocalProvider(LocalInListRow provides true, content = content)

internal class DestinationView(view: View, val type: KClass<*>?, val isPresented: Binding<Boolean>?, val destination: (Any) -> Any?) : ModifiedView(view) {
    @Composable
    override fun ComposeContent(context: ComposeContext) {
        val stack = LocalNavStack.current
        if (stack != null) {
            if (type != null) {
                if (stack.destinations[type] == null) SideEffect { stack.destinations[type] = { asView(destination(it)) } }
            } else {
                val key = remember { stack.nextKey() }
                // Registered once and then updated in place: writing the map again would recompose
                // the stack, and with it this view, without end.
                SideEffect {
                    val p = stack.presented[key]
                    if (p == null) stack.presented[key] = PresentedDestination(isPresented!!) { destination(Unit) }
                    else { p.isPresented = isPresented!!; p.destination = { destination(Unit) } }
                }
                DisposableEffect(Unit) { onDispose { stack.presented.remove(key) } }
            }
        }
        view.Compose(context)
    }
}

/** Shows values of type [data] pushed on the enclosing stack. */
@Suppress("UNCHECKED_CAST")

/** Gives the enclosing screen to [register] while this view is composed. */
internal class EntryView(view: View, val register: (NavEntry, Int) -> Unit, val unregister: (NavEntry, Int) -> Unit = { _, _ -> }) : ModifiedView(view) {
    @Composable
    override fun ComposeContent(context: ComposeContext) {
        val entry = LocalNavEntry.current
        val key = currentCompositeKeyHash
        if (entry != null) {
            SideEffect { register(entry, key) }
            DisposableEffect(entry) { onDispose { unregister(entry, key) } }
        }
        view.Compose(context)
    }
}

class NavigationBarItem {
    /**
     * Only the inline mode exists here, while SwiftUI's title display modes also include automatic
     * and large.
     */
    enum class TitleDisplayMode { inline }
}

// MARK: toolbars

enum class ToolbarItemPlacement { automatic, principal, navigation, cancellationAction, topBarLeading, topBarTrailing, bottomBar }

/** Its content goes straight into the bar's row, so a Spacer item takes only the free width. */
class ToolbarItem(val placement: ToolbarItemPlacement = ToolbarItemPlacement.automatic, val content: () -> Any?) : View {
    @Composable
    override fun ComposeContent(context: ComposeContext) {
        asView(content()).Compose(context)
    }
}

internal class ToolbarView(view: View, val content: () -> Any?) : ModifiedView(view) {
    @Composable
    override fun ComposeContent(context: ComposeContext) {
        val entry = LocalNavEntry.current
        val items = collect(asView(content()))
        val key = currentCompositeKeyHash
        if (entry != null) {
            SideEffect { entry.toolbars[key] = items }
            DisposableEffect(entry) { onDispose { entry.toolbars.remove(key) } }
        }
        view.Compose(context)
    }
}

// MARK: presentation

internal class PresentingView(view: View, val presentation: @Composable () -> Unit) : ModifiedView(view) {
    @Composable
    override fun ComposeContent(context: ComposeContext) {
        view.Compose(context)
        presentation()
    }
}

/** An alert dialog: buttons from [actions] (a cancel-role one last) and any text fields among them. */
@Composable
internal fun AlertContent(title: LocalizedStringKey, isPresented: Binding<Boolean>, actions: View, message: View?) {
    val close = { isPresented.wrappedValue = false }
    val views = collect(actions)
    val buttons = views.filter { it.find<Button>() != null }.sortedBy { it.find<Button>()?.role == ButtonRole.cancel }
    val fields = views - buttons.toSet()
    // As wide as the window, less a margin: a dialog window of the platform's width is measured at
    // two widths in turn, and a text field in it lays out anew for each, without end (seen under
    // Robolectric).
    AlertDialog(onDismissRequest = close, modifier = Modifier.padding(horizontal = 24.dp), properties = DialogProperties(usePlatformDefaultWidth = false),
        title = { ComposeText(title.resolve()) },
        text = if (message == null && fields.isEmpty()) null else { {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                message?.Compose(ComposeContext())
                fields.forEach { it.Compose(ComposeContext()) }
            }
        } },
        confirmButton = {
            CompositionLocalProvider(LocalAfterAction provides close, LocalButtonStyle provides ButtonStyle.automatic) {
                if (buttons.isEmpty()) Button("OK") { }.Compose(ComposeContext())
                else Column(horizontalAlignment = ComposeAlignment.End) { buttons.forEach { it.Compose(ComposeContext()) } }
            }
        })
}

/** A dialog of action buttons; a Cancel button is added unless one has the cancel role. */
@Composable
internal fun DialogContent(title: LocalizedStringKey, isPresented: Binding<Boolean>, titleVisibility: Visibility, actions: View, message: View?) {
    val close = { isPresented.wrappedValue = false }
    val buttons = collect(actions)
    // This stub shows a confirmation dialog as a centred dialog with the Cancel buttons under a
    // divider, where SwiftUI on iPhone slides up an action sheet from the bottom.
    val cancels = buttons.filter { it.find<Button>()?.role == ButtonRole.cancel }.ifEmpty { listOf(Button("Cancel", role = ButtonRole.cancel) { }) }
    Dialog(onDismissRequest = close) {
        Surface(shape = androidx.compose.foundation.shape.RoundedCornerShape(16.dp)) {
            Column(Modifier.padding(16.dp), horizontalAlignment = ComposeAlignment.CenterHorizontally) {
                if (titleVisibility == Visibility.visible) ComposeText(title.resolve())
                CompositionLocalProvider(LocalContentColor provides androidx.compose.ui.graphics.Color.Gray) { message?.Compose(ComposeContext()) }
                CompositionLocalProvider(LocalAfterAction provides close, LocalButtonStyle provides ButtonStyle.automatic) {
                    Column(Modifier.weight(1f, fill = false).verticalScroll(rememberScrollState()), horizontalAlignment = ComposeAlignment.CenterHorizontally) {
                        (buttons - cancels.toSet()).forEach { it.Compose(ComposeContext()) }
                    }
                    HorizontalDivider()
                    cancels.forEach { it.Compose(ComposeContext()) }
                }
            }
        }
    }
}

// MARK: tabs and search

internal class TabItemView(view: View, val label: View) : ModifiedView(view)

/** One of its child views at a time, chosen in a bar of their tab items. */
class TabView(val content: () -> Any?) : View {
    @Composable
    override fun ComposeContent(context: ComposeContext) {
        val tabs = collect(asView(content()))
        // Tabs are chosen only by position in this stub, with no selection binding or tags, so the
        // app can neither set nor observe the selected tab as it can in SwiftUI.
        var selected by androidx.compose.runtime.saveable.rememberSaveable { mutableStateOf(0) }
        val holder = rememberSaveableStateHolder()
        Scaffold(context.modifier, bottomBar = {
            NavigationBar {
                tabs.forEachIndexed { i, tab ->
                    val label = tab.find<TabItemView>()?.label?.find<Label>()
                    NavigationBarItem(selected = i == selected, onClick = { selected = i },
                        icon = { Image(systemName = label?.systemImage ?: "").Compose(ComposeContext()) },
                        label = label?.let { { it.title.Compose(ComposeContext()) } })
                }
            }
        }) { padding ->
            Box(Modifier.padding(padding).fillMaxSize()) {
                tabs.getOrNull(selected)?.let { tab -> holder.SaveableStateProvider(selected) { tab.Compose(ComposeContext()) } }
            }
        }
    }
}

internal class SearchView(view: View, val text: Binding<String>, val prompt: String?) : ModifiedView(view) {
    @Composable
    override fun ComposeContent(context: ComposeContext) {
        Column(context.modifier.fillMaxSize()) {
            // The search field always sits above the content in this stub, where SwiftUI's
            // searchable modifier places it in the navigation bar.
            OutlinedTextField(text.wrappedValue, { text.wrappedValue = it }, Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
                placeholder = { ComposeText(prompt ?: "Search") }, leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) }, singleLine = true)
            Box(Modifier.weight(1f)) { view.Compose(ComposeContext()) }
        }
    }
}
