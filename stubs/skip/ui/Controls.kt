// Stand-in for the skip.ui framework package: buttons, toggles, text fields, pickers, menus, links,
// labels and images, on material3.
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package skip.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import android.graphics.BitmapFactory
import androidx.compose.foundation.Image as ComposeImage
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Switch
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.isSpecified
import androidx.compose.ui.graphics.Color as ComposeColor
import skip.foundation.Bundle
import skip.foundation.NumberFormatter
import skip.foundation.URL

enum class ButtonRole { cancel, destructive }
enum class ButtonStyle { automatic, bordered, borderedProminent }
enum class MenuStyle { button }
enum class PickerStyle { automatic, segmented }

internal val LocalButtonStyle = compositionLocalOf { ButtonStyle.automatic }
internal val LocalPickerStyle = compositionLocalOf { PickerStyle.automatic }
internal val LocalEnabled = compositionLocalOf { true }

/** Runs after a button's action: closes the alert, dialog or menu that shows the button. */
internal val LocalAfterAction = compositionLocalOf<() -> Unit> { {} }

/** A button drawn in the current button style around [label]. */
@Composable
internal fun StyledButton(modifier: Modifier, onClick: () -> Unit, role: ButtonRole? = null, label: @Composable RowScope.() -> Unit) {
    val enabled = LocalEnabled.current
    val after = LocalAfterAction.current
    val click = { onClick(); after() }
    val content: @Composable RowScope.() -> Unit = {
        CompositionLocalProvider(LocalStackScope provides this) {
            if (role == ButtonRole.destructive) CompositionLocalProvider(LocalContentColor provides ComposeColor(0xFFFF3B30)) { label() } else label()
        }
    }
    when (LocalButtonStyle.current) {
        ButtonStyle.bordered -> OutlinedButton(click, modifier, enabled, content = content)
        ButtonStyle.borderedProminent -> androidx.compose.material3.Button(click, modifier, enabled, content = content)
        else -> TextButton(click, modifier, enabled, content = content)
    }
}

class Button : View {
    private val label: View
    internal val role: ButtonRole?
    private val action: () -> Unit

    constructor(title: String, role: ButtonRole? = null, action: () -> Unit) {
        this.label = Text(verbatim = title)
        this.role = role
        this.action = action
    }

    constructor(titleKey: LocalizedStringKey, action: () -> Unit) {
        this.label = Text(titleKey)
        this.role = null
        this.action = action
    }

    constructor(role: ButtonRole? = null, action: () -> Unit, label: () -> Any?) {
        this.label = asView(label())
        this.role = role
        this.action = action
    }

    @Composable
    override fun ComposeContent(context: ComposeContext) = StyledButton(context.modifier, action, role) { label.Compose(ComposeContext()) }
}

/** A switch with a label; the whole row flips it. */
class Toggle : View {
    private val label: View
    private val isOn: Binding<Boolean>

    constructor(titleKey: LocalizedStringKey, isOn: Binding<Boolean>) {
        this.label = Text(titleKey)
        this.isOn = isOn
    }

    constructor(isOn: Binding<Boolean>, label: () -> Any?) {
        this.label = asView(label())
        this.isOn = isOn
    }

    @Composable
    override fun ComposeContent(context: ComposeContext) {
        val on = isOn.wrappedValue
        val enabled = LocalEnabled.current
        Row(context.modifier.fillMaxWidth().toggleable(on, enabled = enabled, role = Role.Switch) { isOn.wrappedValue = it }.padding(horizontal = 8.dp),
            verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
            Box(Modifier.weight(1f)) { label.Compose(ComposeContext()) }
            Switch(checked = on, onCheckedChange = null, enabled = enabled)
        }
    }
}

enum class UIKeyboardType(internal val type: KeyboardType) {
    default(KeyboardType.Text), phonePad(KeyboardType.Phone)
}

enum class TextInputAutocapitalization(internal val capitalization: KeyboardCapitalization) {
    never(KeyboardCapitalization.None)
}

internal val LocalKeyboardType = compositionLocalOf { UIKeyboardType.default }
internal val LocalCapitalization = compositionLocalOf<TextInputAutocapitalization?> { null }
internal val LocalOnSubmit = compositionLocalOf<(() -> Unit)?> { null }

/** An editable text; its title labels the field. A formatter turns a number into text and back. */
open class TextField : View {
    private val title: View
    private val text: Binding<String>?
    private val value: Binding<Double>?
    private val formatter: NumberFormatter?
    internal open val secure: Boolean get() = false

    constructor(title: String, text: Binding<String>) : this(Text(verbatim = title), text, null, null)
    constructor(titleKey: LocalizedStringKey, text: Binding<String>) : this(Text(titleKey), text, null, null)
    constructor(titleKey: LocalizedStringKey, value: Binding<Double>, formatter: NumberFormatter) : this(Text(titleKey), null, value, formatter)

    private constructor(title: View, text: Binding<String>?, value: Binding<Double>?, formatter: NumberFormatter?) {
        this.title = title
        this.text = text
        this.value = value
        this.formatter = formatter
    }

    @Composable
    override fun ComposeContent(context: ComposeContext) {
        // What was typed, with its cursor.
        var typed by remember { mutableStateOf(TextFieldValue()) }
        var shown: String
        val onChange: (String) -> Unit
        if (text != null) {
            shown = text.wrappedValue
            onChange = { text.wrappedValue = it }
        } else {
            // The typed text stays while it parses to the bound value; otherwise the value's text shows.
            val number = value!!.wrappedValue
            shown = if (formatter!!.number(from = typed.text)?.toDouble() == number) typed.text else formatter.string(from = number) ?: ""
            // The bound value is written on each keystroke whose text parses, unlike SwiftUI,
            // whose formatter field writes the value only when the edit is submitted or ends; text
            // that does not parse leaves the value as it was.
            onChange = { formatter.number(from = it)?.let { n -> value.wrappedValue = n.toDouble() } }
        }
        // A text set from elsewhere puts the cursor at its end.
        val field = if (typed.text == shown) typed else TextFieldValue(shown, TextRange(shown.length))
        val submit = LocalOnSubmit.current
        val capitalization = LocalCapitalization.current?.capitalization ?: KeyboardCapitalization.Unspecified
        // One line, its label too.
        OutlinedTextField(field, { typed = it; onChange(it.text) }, context.modifier.fillMaxWidth(), enabled = LocalEnabled.current,
            label = { CompositionLocalProvider(LocalLineLimit provides 1) { title.Compose(ComposeContext()) } }, singleLine = true,
            visualTransformation = if (secure) PasswordVisualTransformation() else VisualTransformation.None,
            keyboardOptions = KeyboardOptions(capitalization = capitalization, keyboardType = if (secure) KeyboardType.Password else LocalKeyboardType.current.type, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { submit?.invoke() }))
    }
}

/** A text field that masks what is typed. */
class SecureField(title: String, text: Binding<String>) : TextField(title, text) {
    override val secure: Boolean get() = true
}

internal class TagView(view: View, val tag: Any?) : ModifiedView(view)

/** Chooses one of its tagged options for [selection]: a segmented row or a drop-down menu. */
class Picker<T>(val titleKey: LocalizedStringKey, val selection: Binding<T>, val content: () -> Any?) : View {
    @Composable
    override fun ComposeContent(context: ComposeContext) {
        val options = collect(asView(content())).flatMap { expandRows(it) }
        @Suppress("UNCHECKED_CAST")
        fun select(tag: Any?) { selection.wrappedValue = tag as T }
        if (LocalPickerStyle.current == PickerStyle.segmented) {
            SingleChoiceSegmentedButtonRow(context.modifier) {
                options.forEachIndexed { i, option ->
                    val tag = option.find<TagView>()?.tag
                    SegmentedButton(selected = selection.wrappedValue == tag, onClick = { select(tag) },
                        shape = SegmentedButtonDefaults.itemShape(i, options.size)) { option.Compose(ComposeContext()) }
                }
            }
            return
        }
        var expanded by remember { mutableStateOf(false) }
        Row(context.modifier, verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
            Text(titleKey).Compose(ComposeContext())
            Box {
                StyledButton(Modifier, { expanded = true }) { options.firstOrNull { it.find<TagView>()?.tag == selection.wrappedValue }?.Compose(ComposeContext()) }
                DropdownMenu(expanded, onDismissRequest = { expanded = false }) {
                    options.forEach { option ->
                        androidx.compose.material3.DropdownMenuItem(text = { option.Compose(ComposeContext()) }, onClick = {
                            select(option.find<TagView>()?.tag)
                            expanded = false
                        })
                    }
                }
            }
        }
    }
}

/** A button that opens a menu of the [content] views; a button in it closes the menu. */
class Menu(val content: () -> Any?, val label: () -> Any?) : View {
    @Composable
    override fun ComposeContent(context: ComposeContext) {
        var expanded by remember { mutableStateOf(false) }
        Box(context.modifier) {
            StyledButton(Modifier, { expanded = !expanded }) { asView(label()).Compose(ComposeContext()) }
            DropdownMenu(expanded, onDismissRequest = { expanded = false }) {
                CompositionLocalProvider(LocalAfterAction provides { expanded = false }) {
                    collect(asView(content())).forEach { it.Compose(ComposeContext(Modifier.padding(horizontal = 8.dp))) }
                }
            }
        }
    }
}

/** Opens its destination through openURL. */
class Link : View {
    private val label: View
    private val destination: URL

    constructor(titleKey: LocalizedStringKey, destination: URL) {
        this.label = Text(titleKey)
        this.destination = destination
    }

    constructor(destination: URL, label: () -> Any?) {
        this.label = asView(label())
        this.destination = destination
    }

    @Composable
    override fun ComposeContent(context: ComposeContext) {
        val openURL = EnvironmentValues.shared.openURL
        StyledButton(context.modifier, { openURL(destination) }) { label.Compose(ComposeContext()) }
    }
}

/** A title with an icon. */
class Label : View {
    internal val title: View
    internal val systemImage: String

    constructor(titleKey: LocalizedStringKey, systemImage: String) {
        this.title = Text(titleKey)
        this.systemImage = systemImage
    }

    constructor(title: String, systemImage: String) {
        this.title = Text(verbatim = title)
        this.systemImage = systemImage
    }

    @Composable
    override fun ComposeContent(context: ComposeContext) {
        Row(context.modifier, horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(8.dp), verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
            Image(systemName = systemImage).Compose(ComposeContext())
            title.Compose(ComposeContext())
        }
    }
}

/** A title beside its content. */
class LabeledContent(val titleKey: LocalizedStringKey, val content: () -> Any?) : View {
    @Composable
    override fun ComposeContent(context: ComposeContext) {
        Row(context.modifier.fillMaxWidth(), verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
            Box(Modifier.weight(1f)) { Text(titleKey).Compose(ComposeContext()) }
            CompositionLocalProvider(LocalStackScope provides this) { asView(content()).Compose(ComposeContext()) }
        }
    }
}

/** A named image from a bundle's resources, or a symbol drawn as a Material icon. */
class Image : View {
    private val name: String?
    private val bundle: Bundle?
    private val systemName: String?
    private var resizable = false
    private var aspectRatio: Double? = null
    private var contentMode: ContentMode? = null

    constructor(name: String, bundle: Bundle? = null) {
        this.name = name
        this.bundle = bundle
        this.systemName = null
    }

    /** A symbol by name (typed CharSequence so that a plain `Image("name")` picks the named image). */
    constructor(systemName: CharSequence) {
        this.name = null
        this.bundle = null
        this.systemName = systemName.toString()
    }

    private fun copy(change: Image.() -> Unit): Image {
        val image = if (systemName != null) Image(systemName = systemName as CharSequence) else Image(name!!, bundle)
        image.resizable = resizable
        image.aspectRatio = aspectRatio
        image.contentMode = contentMode
        image.change()
        return image
    }

    fun resizable(): Image = copy { resizable = true }
    fun aspectRatio(ratio: Double? = null, contentMode: ContentMode): Image = copy { aspectRatio = ratio; this.contentMode = contentMode }

    @Composable
    override fun ComposeContent(context: ComposeContext) {
        var modifier = context.modifier
        aspectRatio?.let { modifier = modifier.aspectRatio(it.toFloat()) }
        if (resizable) modifier = modifier.flexible(fill = false)
        if (LocalRedacted.current) {
            Box(modifier.size(24.dp).background(ComposeColor.LightGray))
            return
        }
        if (systemName != null) {
            val size = LocalTextStyle.current.fontSize.let { if (it.isSpecified && it.value > 24f) it.value.dp else 24.dp }
            Icon(symbol(systemName), contentDescription = systemName, modifier = if (resizable) modifier else modifier.size(size))
            return
        }
        val bitmap = remember(name, bundle) {
            (bundle ?: Bundle.main).url(forResource = name!!, withExtension = "png")?.let { url ->
                java.net.URL(url.absoluteString).openStream().use { BitmapFactory.decodeStream(it) }?.asImageBitmap()
            }
        } ?: return
        val scale = when {
            !resizable -> ContentScale.None
            contentMode == ContentMode.fit -> ContentScale.Fit
            else -> ContentScale.FillBounds
        }
        ComposeImage(bitmap, contentDescription = name, modifier = modifier, contentScale = scale)
    }
}

/**
 * Only the listed symbol names map to icons, and any other name draws the Info icon, unlike
 * SwiftUI, which draws no image for a symbol name it does not know.
 */
private fun symbol(name: String): ImageVector = when (name) {
    "gear", "gearshape" -> Icons.Default.Settings
    "plus" -> Icons.Default.Add
    "trash" -> Icons.Default.Delete
    "star", "star.fill" -> Icons.Default.Star
    "heart.fill" -> Icons.Default.Favorite
    "xmark" -> Icons.Default.Close
    "house" -> Icons.Default.Home
    "pin" -> Icons.Default.Place
    "line.horizontal.3.decrease.circle" -> Icons.Default.Menu
    "list.bullet" -> Icons.Default.List
    "magnifyingglass" -> Icons.Default.Search
    else -> Icons.Default.Info
}

/** An activity indicator that spins until it is removed. */
class ProgressView : View {
    @Composable
    override fun ComposeContent(context: ComposeContext) = CircularProgressIndicator(context.modifier)
}

/** Why content shows as a placeholder; an empty set shows it as it is. */
data class RedactionReasons(private val reasons: Set<String>) {
    companion object {
        val placeholder = RedactionReasons(setOf("placeholder"))
        fun of(vararg reasons: RedactionReasons): RedactionReasons = RedactionReasons(reasons.flatMap { it.reasons }.toSet())
    }
    internal val isEmpty: Boolean get() = reasons.isEmpty()
}

