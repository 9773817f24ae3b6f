// Stand-in for the skip.ui framework package: event, focus, accessibility and identity modifiers.
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package skip.ui

import android.graphics.Region
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.toSize
import skip.lib.CGPoint

// MARK: events

private class ContentShapeView(view: View, val shape: Shape) : ModifiedView(view)

/** The shape that hit-tests taps on this view. */
fun View.contentShape(shape: Shape): View = ContentShapeView(this, shape)

/** Whether [position] is inside [outline]. */
private fun Outline.contains(position: Offset): Boolean = when (this) {
    is Outline.Rectangle -> rect.contains(position)
    is Outline.Rounded -> roundRect.let { position.x in it.left..it.right && position.y in it.top..it.bottom }
    is Outline.Generic -> Region().let { region ->
        val bounds = path.getBounds()
        region.setPath(path.asAndroidPath(), Region(bounds.left.toInt(), bounds.top.toInt(), bounds.right.toInt() + 1, bounds.bottom.toInt() + 1))
        region.contains(position.x.toInt(), position.y.toInt())
    }
}

/** Calls [perform] with the tap's location in points; with a content shape, only taps inside it count. */
fun View.onTapGesture(count: Int = 1, perform: (CGPoint) -> Unit): View {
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

private class AppearView(view: View, val action: () -> Unit) : ModifiedView(view) {
    @Composable
    override fun ComposeContent(context: ComposeContext) {
        LaunchedEffect(Unit) { action() }
        view.Compose(context)
    }
}

fun View.onAppear(perform: () -> Unit): View = AppearView(this, perform)

/** Calls [action] with the old and new value after a composition in which [value] changed. */
private class ChangeView<T>(view: View, val value: T, val action: (T, T) -> Unit) : ModifiedView(view) {
    @Composable
    override fun ComposeContent(context: ComposeContext) {
        val last = remember { arrayOf<Any?>(value) }
        if (last[0] != value) {
            @Suppress("UNCHECKED_CAST") val old = last[0] as T
            last[0] = value
            SideEffect { action(old, value) }
        }
        view.Compose(context)
    }
}

fun <T> View.onChange(of: T, perform: (T) -> Unit): View = ChangeView(this, of) { _, new -> perform(new) }
fun <T> View.onChange(of: T, action: (T, T) -> Unit): View = ChangeView(this, of, action)

// MARK: focus

fun View.focused(condition: FocusState<Boolean>): View = focused(condition, equals = true)

/** Binds this field's focus to [binding]: it has the focus while the state holds [equals]. */
fun <T> View.focused(binding: FocusState<T>, equals: T): View = ModifiedView(this) {
    val requester = remember { FocusRequester() }
    binding.requesters.putIfAbsent(equals, requester)
    rememberClearFocus(binding)
    Modifier.focusRequester(requester).onFocusChanged { binding.focusChanged(equals, it.isFocused) }
}

// MARK: accessibility and identity

enum class AccessibilityTraits { isHeader, isButton }

fun View.accessibilityLabel(label: String): View = ModifiedView(this) { Modifier.semantics { contentDescription = label } }
fun View.accessibilityHidden(hidden: Boolean): View = ModifiedView(this) { if (hidden) Modifier.clearAndSetSemantics { } else Modifier }
fun View.accessibilityAddTraits(traits: AccessibilityTraits): View = ModifiedView(this) {
    if (traits == AccessibilityTraits.isHeader) Modifier.semantics { heading() } else Modifier
}
fun View.accessibilityIdentifier(identifier: String): View = ModifiedView(this) { Modifier.testTag(identifier) }

/** Names the view for ScrollViewReader: scrollTo(id) brings it into view. */
fun View.id(id: Any): View = ModifiedView(this) {
    val requester = remember { BringIntoViewRequester() }
    LocalScrollViewProxy.current?.targets?.set(id) { requester.bringIntoView() }
    Modifier.bringIntoViewRequester(requester)
}
