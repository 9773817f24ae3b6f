// Stand-in for the skip.ui framework package: state, bindings, focus and the environment.
package skip.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import skip.foundation.Locale
import skip.foundation.URL
import kotlin.reflect.KClass

/** A value owned by a view; reads recompose the views that made them. */
class State<T>(initialValue: T) {
    private var state = mutableStateOf(initialValue)
    private val madeIn = Snapshot.current.id
    var wrappedValue: T
        get() = state.value
        set(newValue) {
            // Set in the snapshot that made it (a view's constructor filling in its State while the
            // parent composes), it starts afresh: only that code read it, and a write would make
            // the parent compose again, make the view again, and so on without end.
            if (Snapshot.current.id == madeIn) state = mutableStateOf(newValue) else state.value = newValue
        }
    val projectedValue: Binding<T> get() = Binding({ wrappedValue }, { wrappedValue = it })
}

/** Reads and writes a value owned elsewhere. */
class Binding<T>(val get: () -> T, val set: (T) -> Unit) {
    var wrappedValue: T
        get() = get()
        set(newValue) = set(newValue)
}

/**
 * Which field has the focus: true / a field's value while it has it, false / null otherwise.
 * Setting it moves the focus to the field bound to that value; false or null takes it from a bound field.
 */
class FocusState<T>(initialValue: T) {
    private val state = mutableStateOf(initialValue)
    internal val requesters = mutableMapOf<Any?, FocusRequester>()
    /** The bound fields that have the focus. */
    private val holders = mutableSetOf<FocusRequester>()
    internal var clearFocus: (() -> Unit)? = null
    var wrappedValue: T
        get() = state.value
        set(newValue) {
            state.value = newValue
            val requester = requesters[newValue]
            if (requester != null && newValue != false) requester.requestFocus() else if (holders.isNotEmpty()) clearFocus?.invoke()
        }
    val projectedValue: FocusState<T> get() = this
    internal fun focusChanged(value: T, requester: FocusRequester, focused: Boolean) {
        if (focused) holders += requester else holders -= requester
        if (focused) state.value = value
        else if (state.value == value) {
            @Suppress("UNCHECKED_CAST")
            state.value = (if (value is Boolean) false else null) as T
        }
    }
}

@Composable
internal fun rememberClearFocus(focus: FocusState<*>) {
    val manager = LocalFocusManager.current
    focus.clearFocus = { manager.clearFocus() }
}

/** Pops the navigation entry or closes the sheet that shows the view. */
class DismissAction(private val action: () -> Unit) {
    operator fun invoke() = action()
}

/** Opens a URL with an Android VIEW intent; the completion learns whether an activity took it. */
class OpenURLAction(private val context: android.content.Context) {
    operator fun invoke(url: URL) = invoke(url) { }
    operator fun invoke(url: URL, completion: (Boolean) -> Unit) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url.absoluteString))
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val accepted = try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
        completion(accepted)
    }
}

internal val LocalDismiss = staticCompositionLocalOf { DismissAction { } }
internal val LocalEnvironmentObjects = staticCompositionLocalOf<Map<KClass<*>, Any>> { emptyMap() }

/** Environment values that views read while they compose. */
class EnvironmentValues {
    val dismiss: DismissAction
        @Composable get() = LocalDismiss.current
    val openURL: OpenURLAction
        @Composable get() = OpenURLAction(LocalContext.current)
    val locale: Locale
        @Composable get() = Locale(LocalContext.current.resources.configuration.locales[0].toString())

    @Composable
    fun <T : Any> environmentObject(type: KClass<T>): T? {
        @Suppress("UNCHECKED_CAST")
        return LocalEnvironmentObjects.current[type] as T?
    }

    companion object {
        val shared = EnvironmentValues()
    }
}

/** An object that an ancestor put in the environment; the view sets it while composing. */
class Environment<T> {
    private val state = mutableStateOf<T?>(null)
    @Suppress("UNCHECKED_CAST")
    var wrappedValue: T
        get() = state.value as T
        set(newValue) { state.value = newValue }
}

internal class EnvironmentObjectView(view: View, val obj: Any) : ModifiedView(view) {
    @Composable
    override fun ComposeContent(context: ComposeContext) {
        val objects = LocalEnvironmentObjects.current + (obj::class to obj)
        CompositionLocalProvider(LocalEnvironmentObjects provides objects) { super.ComposeContent(context) }
    }
}

internal val LocalRedacted = compositionLocalOf { false }
