// Stand-in for the skip.ui framework package (a SwiftUI-like layer on Jetpack Compose):
// the View protocol and the composition machinery that every other view builds on.
package skip.ui

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.ui.Modifier
import skip.lib.MutableStruct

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
        if (this is MutableStruct) {
            // A view that mutates itself (a struct in the original model) redraws when it does.
            val version = remember { mutableIntStateOf(0) }
            supdate = { version.intValue += 1 }
            version.intValue
        }
        body().Compose(context)
    }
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
