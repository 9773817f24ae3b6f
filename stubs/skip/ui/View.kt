// Stand-in for the skip.ui framework package (a SwiftUI-like layer on Jetpack Compose):
// the View protocol and the composition machinery that every other view builds on.
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class, androidx.compose.material3.ExperimentalMaterial3Api::class)

package skip.ui

import androidx.compose.runtime.getValue
import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.filled.List
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.ui.Alignment as ComposeAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import androidx.compose.ui.zIndex
import kotlin.math.min
import kotlin.reflect.KClass
import skip.foundation.UUID
import skip.lib.CGPoint
import skip.lib.MutableStruct
import skip.lib.Tuple3

/** A piece of user interface. `body()` describes it with other views; leaf views override `ComposeContent`. */
interface View {
    fun body(): View = EmptyView()

    /** Draws this view, or hands it to the container that is collecting its children. */
    @Composable
    fun Compose(context: ComposeContext): ComposeResult {
        val collector = context.collector
        if (collector != null) collector.add(this) else ComposeContent(context)
        return ComposeResult.ok
    }

    @Composable
    fun ComposeContent(context: ComposeContext) {
        if (this is MutableStruct) StructContent(this, context) else body().Compose(context)
    }

    // MARK: modifiers

    fun padding(): View = padding(16.0)
    fun padding(length: Double): View = ModifiedView(this) { Modifier.padding(length.pt) }
    fun padding(edges: Edge.Set, length: Double? = null): View {
        val l = (length ?: 16.0).pt
        fun on(edge: Boolean) = if (edge) l else 0.dp
        return ModifiedView(this) { Modifier.padding(PaddingValues(start = on(edges.leading), top = on(edges.top), end = on(edges.trailing), bottom = on(edges.bottom))) }
    }
    fun padding(insets: EdgeInsets): View = ModifiedView(this) { Modifier.padding(start = insets.leading.pt, top = insets.top.pt, end = insets.trailing.pt, bottom = insets.bottom.pt) }
    /** A frame around the view: the given sizes, the view placed inside by [alignment]. */
    fun frame(width: Double? = null, height: Double? = null, minWidth: Double? = null, maxWidth: Double? = null, minHeight: Double? = null, maxHeight: Double? = null, alignment: Alignment = Alignment.center): View {
        var m: Modifier = Modifier
        if (width != null || height != null) m = m.fixedSize(width?.pt, height?.pt)
        // The bound first, so the view fills the space offered up to it.
        if (maxWidth != null) m = m.then(if (maxWidth.isFinite()) Modifier.widthIn(max = maxWidth.pt) else Modifier).fillMaxWidth()
        if (maxHeight != null) m = m.then(if (maxHeight.isFinite()) Modifier.heightIn(max = maxHeight.pt) else Modifier).fillMaxHeight()
        if (minWidth != null) m = m.widthIn(min = minWidth.pt)
        if (minHeight != null) m = m.heightIn(min = minHeight.pt)
        return BoxView(this, m, alignment.alignment)
    }
    fun background(color: Color): View = ModifiedView(this) { Modifier.background(color.colorImpl()) }
    fun background(view: View): View = BoxView(this, Modifier, background = view)
    fun background(style: ShapeStyle, in_: Shape): View = ModifiedView(this) { Modifier.background(style.colorImpl(), in_.composeShape()) }
    fun overlay(content: () -> Any?): View = BoxView(this, Modifier, overlay = asView(content()))
    fun opacity(opacity: Double): View = ModifiedView(this) { Modifier.alpha(opacity.toFloat()) }
    fun cornerRadius(radius: Double): View = ModifiedView(this) { Modifier.clip(RoundedCornerShape(radius.pt)) }
    fun clipShape(shape: Shape): View = ModifiedView(this) { Modifier.clip(shape.composeShape()) }
    fun border(color: Color, width: Double = 1.0): View = ModifiedView(this) { Modifier.border(width.pt, color.colorImpl()) }
    fun zIndex(value: Double): View = ModifiedView(this) { Modifier.zIndex(value.toFloat()) }
    fun rotationEffect(angle: Angle): View = ModifiedView(this) { Modifier.rotate(angle.degrees.toFloat()) }
    /** Turns the view about an axis in 3D; the change of angle is animated. */
    fun rotation3DEffect(angle: Angle, axis: Tuple3<Double, Double, Double>): View = ModifiedView(this) {
        val degrees by androidx.compose.animation.core.animateFloatAsState(angle.degrees.toFloat(), label = "rotation3DEffect")
        Modifier.graphicsLayer {
            rotationX = degrees * axis.element0.toFloat()
            rotationY = degrees * axis.element1.toFloat()
            rotationZ = degrees * axis.element2.toFloat()
            cameraDistance = 12f * density
        }
    }
    /** A blurred copy of the view's bounds in [color], offset by [x], [y], drawn under it. */
    fun shadow(color: Color? = null, radius: Double, x: Double = 0.0, y: Double = 0.0): View = ModifiedView(this) {
        val c = (color ?: Color.black.opacity(0.33)).colorImpl()
        Modifier.drawBehind {
            val paint = android.graphics.Paint().apply { this.color = android.graphics.Color.TRANSPARENT; setShadowLayer(radius.pt.toPx(), x.pt.toPx(), y.pt.toPx(), c.toArgb()) }
            if (radius > 0.0) drawContext.canvas.nativeCanvas.drawRect(0f, 0f, size.width, size.height, paint)
        }
    }
    fun ignoresSafeArea(edges: Edge.Set = Edge.Set.all): View = this
    fun font(font: Font): View = textStyle(font.style)
    fun bold(): View = textStyle(TextStyle(fontWeight = FontWeight.Bold))
    fun italic(): View = textStyle(TextStyle(fontStyle = FontStyle.Italic))
    fun monospaced(): View = textStyle(TextStyle(fontFamily = FontFamily.Monospace))
    fun fontWeight(weight: Font.Weight): View = textStyle(TextStyle(fontWeight = weight.weight))
    fun foregroundColor(color: Color): View = LocalsView(this) { arrayOf(LocalContentColor provides color.colorImpl()) }
    fun foregroundStyle(style: ShapeStyle): View = LocalsView(this) { arrayOf(LocalContentColor provides style.colorImpl()) }
    fun multilineTextAlignment(alignment: TextAlignment): View = LocalsView(this) {
        arrayOf(LocalTextAlign provides when (alignment) {
            TextAlignment.leading -> TextAlign.Start
            TextAlignment.center -> TextAlign.Center
            TextAlignment.trailing -> TextAlign.End
        })
    }
    fun lineLimit(limit: Int): View = LocalsView(this) { arrayOf(LocalLineLimit provides limit) }
    fun textSelection(selectability: TextSelectability): View = LocalsView(this) { arrayOf(LocalTextSelectable provides (selectability == TextSelectability.enabled)) }
    /** Pins the text size: the user's font scale does not apply inside. */
    fun dynamicTypeSize(size: DynamicTypeSize): View = LocalsView(this) {
        val density = androidx.compose.ui.platform.LocalDensity.current
        arrayOf(androidx.compose.ui.platform.LocalDensity provides androidx.compose.ui.unit.Density(density.density, 1f))
    }
    fun buttonStyle(style: ButtonStyle): View = LocalsView(this) { arrayOf(LocalButtonStyle provides style) }
    fun menuStyle(style: MenuStyle): View = this
    fun pickerStyle(style: PickerStyle): View = LocalsView(this) { arrayOf(LocalPickerStyle provides style) }
    fun disabled(disabled: Boolean): View = LocalsView(this) { arrayOf(LocalEnabled provides (LocalEnabled.current && !disabled)) }
    fun keyboardType(type: UIKeyboardType): View = LocalsView(this) { arrayOf(LocalKeyboardType provides type) }
    fun textInputAutocapitalization(autocapitalization: TextInputAutocapitalization?): View = LocalsView(this) { arrayOf(LocalCapitalization provides autocapitalization) }
    fun onSubmit(action: () -> Unit): View = LocalsView(this) { arrayOf(LocalOnSubmit provides action) }
    fun tag(tag: Any?): View = TagView(this, tag)
    fun redacted(reason: RedactionReasons): View = LocalsView(this) { arrayOf(LocalRedacted provides !reason.isEmpty) }
    fun listStyle(style: ListStyle): View = LocalsView(this) { arrayOf(LocalListStyle provides style) }
    fun listRowBackground(color: Color): View = ListRowBackground(this, color)
    fun listRowSeparator(visibility: Visibility, edges: VerticalEdge.Set = VerticalEdge.Set.all): View = ListRowSeparator(this, visibility)
    /** The shape that hit-tests taps on this view. */
    fun contentShape(shape: Shape): View = ContentShapeView(this, shape)
    /** Calls [perform] with the tap's location in points; with a content shape, only taps inside it count. */
    fun onTapGesture(count: Int = 1, perform: (CGPoint) -> Unit): View {
        val shape = find<ContentShapeView>()?.shape
        return ModifiedView(this) {
            val action by rememberUpdatedState(perform)
            val density = LocalDensity.current
            val direction = LocalLayoutDirection.current
            Modifier
                .semantics { onClick { action(CGPoint(x = 0.0, y = 0.0)); true } }
                .pointerInput(shape) {
                    detectTapGestures { offset ->
                        val inside = shape == null || shape.composeShape().createOutline(size.toSize(), direction, density).contains(offset)
                        if (inside) action(CGPoint(x = (offset.x / density.density).toDouble(), y = (offset.y / density.density).toDouble()))
                    }
                }
        }
    }
    fun onAppear(perform: () -> Unit): View = AppearView(this, perform)
    fun <T> onChange(of: T, perform: (T) -> Unit): View = ChangeView(this, of) { _, new -> perform(new) }
    fun <T> onChange(of: T, action: (T, T) -> Unit): View = ChangeView(this, of, action)
    fun focused(condition: FocusState<Boolean>): View = focused(condition, equals = true)
    /** Binds this field's focus to [binding]: it has the focus while the state holds [equals]. */
    fun <T> focused(binding: FocusState<T>, equals: T): View = ModifiedView(this) {
        val requester = remember { FocusRequester() }
        binding.requesters.putIfAbsent(equals, requester)
        rememberClearFocus(binding)
        Modifier.focusRequester(requester).onFocusChanged { binding.focusChanged(equals, requester, it.isFocused) }
    }
    fun accessibilityLabel(label: String): View = ModifiedView(this) { Modifier.semantics { contentDescription = label } }
    fun accessibilityHidden(hidden: Boolean): View = ModifiedView(this) { if (hidden) Modifier.clearAndSetSemantics { } else Modifier }
    fun accessibilityAddTraits(traits: AccessibilityTraits): View = ModifiedView(this) { Modifier.semantics { heading() } }
    fun accessibilityIdentifier(identifier: String): View = ModifiedView(this) { Modifier.testTag(identifier) }
    /** Names the view for ScrollViewReader: scrollTo(id) brings it into view. */
    fun id(id: Any): View = ModifiedView(this) {
        val requester = remember { BringIntoViewRequester() }
        LocalScrollViewProxy.current?.targets?.set(id) { requester.bringIntoView() }
        Modifier.bringIntoViewRequester(requester)
    }
    fun <D : Any> navigationDestination(data: KClass<D>, destination: (D) -> View): View = DestinationView(this, data, null) { destination(it as D) }
    /** Pushes [destination] on the enclosing stack while [isPresented] is true. */
    fun navigationDestination(isPresented: Binding<Boolean>, destination: () -> Any?): View = DestinationView(this, null, isPresented) { destination() }
    fun navigationTitle(title: String): View = navigationTitle(Text(verbatim = title))
    fun navigationTitle(title: LocalizedStringKey): View = navigationTitle(Text(title))
    fun navigationTitle(title: Text): View = EntryView(this, { entry, _ -> entry.title = title })
    fun navigationBarBackButtonHidden(hidden: Boolean = true): View = EntryView(this, { entry, _ -> entry.backButtonHidden = hidden })
    fun navigationBarTitleDisplayMode(displayMode: NavigationBarItem.TitleDisplayMode): View = this
    /** Adds the [content] items (ToolbarItems, or plain views for the trailing end) to the screen's bars. */
    fun toolbar(content: () -> Any?): View = ToolbarView(this, content)
    /** Shows [content] in a sheet while [isPresented] is true; dismiss() in it closes it. */
    fun sheet(isPresented: Binding<Boolean>, content: () -> Any?): View = PresentingView(this) {
        if (isPresented.wrappedValue) {
            val close = { isPresented.wrappedValue = false }
            ModalBottomSheet(onDismissRequest = close, sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)) {
                CompositionLocalProvider(LocalDismiss provides DismissAction(close), LocalNavStack provides null, LocalNavEntry provides null) {
                    Column(Modifier.fillMaxSize(), horizontalAlignment = ComposeAlignment.CenterHorizontally) { asView(content()).Compose(ComposeContext()) }
                }
            }
        }
    }
    fun alert(titleKey: LocalizedStringKey, isPresented: Binding<Boolean>, actions: () -> Any?): View = PresentingView(this) {
        if (isPresented.wrappedValue) AlertContent(titleKey, isPresented, asView(actions()), null)
    }
    fun alert(titleKey: LocalizedStringKey, isPresented: Binding<Boolean>, actions: () -> Any?, message: () -> Any?): View = PresentingView(this) {
        if (isPresented.wrappedValue) AlertContent(titleKey, isPresented, asView(actions()), asView(message()))
    }
    fun <T> alert(titleKey: LocalizedStringKey, isPresented: Binding<Boolean>, presenting: T?, actions: (T) -> Any?): View = PresentingView(this) {
        if (isPresented.wrappedValue && presenting != null) AlertContent(titleKey, isPresented, asView(actions(presenting)), null)
    }
    fun confirmationDialog(titleKey: LocalizedStringKey, isPresented: Binding<Boolean>, titleVisibility: Visibility = Visibility.automatic, actions: () -> Any?): View = PresentingView(this) {
        if (isPresented.wrappedValue) DialogContent(titleKey, isPresented, titleVisibility, asView(actions()), null)
    }
    fun confirmationDialog(titleKey: LocalizedStringKey, isPresented: Binding<Boolean>, titleVisibility: Visibility, actions: () -> Any?, message: () -> Any?): View = PresentingView(this) {
        if (isPresented.wrappedValue) DialogContent(titleKey, isPresented, titleVisibility, asView(actions()), asView(message()))
    }
    fun <T> confirmationDialog(titleKey: LocalizedStringKey, isPresented: Binding<Boolean>, titleVisibility: Visibility = Visibility.automatic, presenting: T?, actions: (T) -> Any?): View = PresentingView(this) {
        if (isPresented.wrappedValue && presenting != null) DialogContent(titleKey, isPresented, titleVisibility, asView(actions(presenting)), null)
    }
    /** The label of this view's tab in a TabView. */
    fun tabItem(label: () -> Any?): View = TabItemView(this, asView(label()))
    /** A search field over the view, editing [text]. */
    fun searchable(text: Binding<String>, prompt: String? = null): View = SearchView(this, text, prompt)
    /** Puts [obj] in the environment of this view and its descendants, found by its class. */
    fun environmentObject(obj: Any): View = EnvironmentObjectView(this, obj)
}

/**
 * Exactly [width] by [height] where given, even where less is offered: then the view keeps its size
 * and reaches past the right and bottom edges of the place its parent gives it.
 */
private fun Modifier.fixedSize(width: Dp?, height: Dp?): Modifier = layout { measurable, c ->
    val w = width?.roundToPx()?.coerceAtLeast(c.minWidth)
    val h = height?.roundToPx()?.coerceAtLeast(c.minHeight)
    val placeable = measurable.measure(Constraints(w ?: c.minWidth, w ?: c.maxWidth, h ?: c.minHeight, h ?: c.maxHeight))
    layout(placeable.width.coerceIn(c.minWidth, c.maxWidth), placeable.height.coerceIn(c.minHeight, c.maxHeight)) { placeable.place(0, 0) }
}

enum class ComposeResult { ok }

/**
 * What a view is composed with: the Compose [modifier] its parent asks it to apply, the saver for
 * its remembered State, and, while a container collects its children, the list that takes them.
 */
class ComposeContext(val modifier: Modifier = Modifier, internal val collector: MutableList<View>? = null) {
    val stateSaver: Saver<Any?, Any> get() = StateSaver

    /** The context for a view's children: no modifier, nothing collecting. */
    fun content(): ComposeContext = ComposeContext()

    internal fun withModifier(m: Modifier) = ComposeContext(modifier.then(m), collector)
}

/**
 * Saves a State's value when a Bundle can hold it; keeps any other value, or another holder such as
 * a FocusState, in memory across recreation.
 */
internal object StateSaver : Saver<Any?, Any> {
    private val kept = mutableMapOf<String, Any?>()
    private const val VALUE = "v"
    private const val KEPT = "k"
    private const val HOLDER = "h"

    override fun SaverScope.save(value: Any?): Any? {
        val v = if (value is State<*>) value.wrappedValue else value
        val bundle = Bundle()
        when (v) {
            null -> return null
            is Boolean -> bundle.putBoolean(VALUE, v)
            is Int -> bundle.putInt(VALUE, v)
            is Long -> bundle.putLong(VALUE, v)
            is Double -> bundle.putDouble(VALUE, v)
            is String -> bundle.putString(VALUE, v)
            else -> {
                val key = java.util.UUID.randomUUID().toString()
                kept[key] = v
                bundle.putString(KEPT, key)
            }
        }
        bundle.putBoolean(HOLDER, value !is State<*>)
        return bundle
    }

    @Suppress("DEPRECATION")
    override fun restore(value: Any): Any? {
        val bundle = value as? Bundle ?: return null
        val key = bundle.getString(KEPT)
        val v = if (key != null) kept.remove(key) else bundle.get(VALUE)
        return if (bundle.getBoolean(HOLDER)) v else State(v)
    }
}

/**
 * A view that mutates itself (a struct in the original model), composed in a scope of its own that
 * its mutations redraw: an interface member has no restart scope, and redrawing the caller instead
 * would build the view afresh and lose the mutation.
 */
@Composable
private fun StructContent(view: MutableStruct, context: ComposeContext) {
    val version = remember { mutableIntStateOf(0) }
    view.supdate = { version.intValue += 1 }
    version.intValue
    (view as View).body().Compose(context)
}

/** A view built by a composable lambda; its result is composed too when it is a View. */
class ComposeBuilder(val view: @Composable (ComposeContext) -> Any?) : View {
    @Composable
    override fun Compose(context: ComposeContext): ComposeResult {
        val result = view(context)
        if (result is View) result.Compose(context)
        return ComposeResult.ok
    }

    companion object {
        fun from(content: @Composable (ComposeContext) -> Unit): ComposeBuilder = ComposeBuilder { content(it); ComposeResult.ok }
    }
}

/** Raw Compose content as a view. */
class ComposeView(val content: @Composable (ComposeContext) -> Unit) : View {
    @Composable
    override fun ComposeContent(context: ComposeContext) = content(context)
}

class EmptyView : View {
    @Composable
    override fun Compose(context: ComposeContext): ComposeResult = ComposeResult.ok
}

/** Groups views without a layout of its own. */
class Group(val content: () -> Any?) : View {
    @Composable
    override fun Compose(context: ComposeContext): ComposeResult = asView(content()).Compose(context)
}

/** The view a content lambda returned: a View, or nothing (a lambda that returns Unit). */
internal fun asView(value: Any?): View = value as? View ?: EmptyView()

/** Runs a content view with a collecting context and returns the views it composed. */
@Composable
internal fun collect(content: View): kotlin.collections.List<View> {
    val views = mutableListOf<View>()
    content.Compose(ComposeContext(collector = views))
    return views
}

/** A view changed by a modifier: layout and style ones give a Compose [modifier]; role ones subclass it. */
open class ModifiedView(val view: View, val modifier: (@Composable () -> Modifier)? = null) : View {
    @Composable
    override fun ComposeContent(context: ComposeContext) {
        view.Compose(if (modifier == null) context else context.withModifier(modifier.invoke()))
    }
}

/** The first modifier of type T on this view or the views it wraps. */
internal inline fun <reified T : View> View.find(): T? {
    var v: View? = this
    while (v != null) {
        if (v is T) return v
        v = (v as? ModifiedView)?.view
    }
    return null
}
