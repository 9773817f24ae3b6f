// Stand-in for the skip.ui framework package: event, focus, accessibility and identity modifiers.
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package skip.ui

import android.graphics.Region
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.asAndroidPath

// MARK: events

internal class ContentShapeView(view: View, val shape: Shape) : ModifiedView(view)

/** Whether [position] is inside [outline]. */
internal fun Outline.contains(position: Offset): Boolean = when (this) {
    is Outline.Rectangle -> rect.contains(position)
    is Outline.Rounded -> roundRect.let { position.x in it.left..it.right && position.y in it.top..it.bottom }
    is Outline.Generic -> Region().let { region ->
        val bounds = path.getBounds()
        region.setPath(path.asAndroidPath(), Region(bounds.left.toInt(), bounds.top.toInt(), bounds.right.toInt() + 1, bounds.bottom.toInt() + 1))
        region.contains(position.x.toInt(), position.y.toInt())
    }
}

internal class AppearView(view: View, val action: () -> Unit) : ModifiedView(view) {
    @Composable
    override fun ComposeContent(context: ComposeContext) {
        LaunchedEffect(Unit) { action() }
        view.Compose(context)
    }
}

/** Calls [action] with the old and new value after a composition in which [value] changed. */
internal class ChangeView<T>(view: View, val value: T, val action: (T, T) -> Unit) : ModifiedView(view) {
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

// MARK: focus

// MARK: accessibility and identity

enum class AccessibilityTraits { isHeader }

