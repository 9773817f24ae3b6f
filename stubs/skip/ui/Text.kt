// Stand-in for the skip.ui framework package: localized keys, Text, fonts and text styling.
package skip.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import skip.foundation.Bundle

/** A string that is looked up in the app's localized strings, then read as markdown. */
class LocalizedStringKey(stringLiteral: String) {
    internal val key: String = stringLiteral
    private var values: kotlin.collections.List<Any?> = emptyList()

    constructor(stringInterpolation: StringInterpolation) : this(stringInterpolation.pattern.toString()) {
        values = stringInterpolation.values
    }

    /** The localized text, with interpolated values put in place of their format specifiers. */
    internal fun resolve(bundle: Bundle? = null): String {
        val format = (bundle ?: Bundle.main).localizedString(forKey = key, value = null, table = null)
        if (values.isEmpty()) return format
        var index = 0
        return FORMAT_SPECIFIER.replace(format) { values.getOrNull(index++)?.toString() ?: "" }
    }

    class StringInterpolation(literalCapacity: Int, interpolationCount: Int) {
        internal val pattern = StringBuilder(literalCapacity)
        internal val values = ArrayList<Any?>(interpolationCount)
        fun appendLiteral(literal: String) {
            pattern.append(literal.replace("%", "%%"))
        }
        fun appendInterpolation(value: Any?) {
            // Every value but Int and Long gets %@ here. A key built with a Double therefore
            // differs from SwiftUI's, which uses %lf for floating-point values.
            pattern.append(if (value is Int || value is Long) "%lld" else "%@")
            values.add(value)
        }
    }

    override fun equals(other: Any?) = other is LocalizedStringKey && other.key == key && other.values == values
    override fun hashCode() = key.hashCode()

    companion object {
        private val FORMAT_SPECIFIER = Regex("%(lld|ld|d|@)")
    }
}

/** Text from a localized key (read as markdown) or a verbatim string. */
class Text : View {
    private val verbatim: String?
    private val key: LocalizedStringKey?

    constructor(verbatim: String) {
        this.verbatim = verbatim
        this.key = null
    }

    constructor(key: LocalizedStringKey, comment: String? = null) {
        this.verbatim = null
        this.key = key
    }

    /** The plain characters this text shows. */
    internal val string: String get() = verbatim ?: markdown(key!!.resolve()).text

    @Composable
    override fun ComposeContent(context: ComposeContext) {
        var text = if (verbatim != null) AnnotatedString(verbatim) else markdown(key!!.resolve())
        var modifier = context.modifier
        if (LocalRedacted.current) {
            text = AnnotatedString(text.text) // a placeholder shows no styled or linked characters either
            modifier = modifier.background(ComposeColor.LightGray, RoundedCornerShape(4.dp)).clearAndSetSemantics { }
        }
        val color = if (LocalRedacted.current) ComposeColor.Transparent else ComposeColor.Unspecified
        val lineLimit = LocalLineLimit.current
        val content = @Composable {
            androidx.compose.material3.Text(text, modifier = modifier, color = color, textAlign = LocalTextAlign.current,
                maxLines = lineLimit ?: Int.MAX_VALUE, softWrap = lineLimit != 1)
        }
        if (LocalTextSelectable.current) SelectionContainer { content() } else content()
    }
}

internal val LocalLineLimit = compositionLocalOf<Int?> { null }
internal val LocalTextAlign = compositionLocalOf<TextAlign?> { null }
internal val LocalTextSelectable = compositionLocalOf { false }

/** Markdown of a localized string: **bold**, *italic*, ~~strike~~, `code`, [link](url); `^[text](inflect: true)` shows the text. */
internal fun markdown(source: String): AnnotatedString = buildAnnotatedString { appendMarkdown(source) }

/**
 * Only asterisk emphasis is recognised. SwiftUI's markdown also reads underscore emphasis and
 * backslash escapes, which show literally here.
 */
private val MARKDOWN = Regex("""\*\*(.+?)\*\*|\*(.+?)\*|~~(.+?)~~|`(.+?)`|\^\[(.+?)]\((.*?)\)|\[(.+?)]\((.+?)\)""")

private fun AnnotatedString.Builder.appendMarkdown(source: String) {
    var at = 0
    for (match in MARKDOWN.findAll(source)) {
        append(source.substring(at, match.range.first))
        val g = match.groups
        when {
            g[1] != null -> withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { appendMarkdown(g[1]!!.value) }
            g[2] != null -> withStyle(SpanStyle(fontStyle = FontStyle.Italic)) { appendMarkdown(g[2]!!.value) }
            g[3] != null -> withStyle(SpanStyle(textDecoration = TextDecoration.LineThrough)) { appendMarkdown(g[3]!!.value) }
            g[4] != null -> withStyle(SpanStyle(fontFamily = FontFamily.Monospace)) { append(g[4]!!.value) }
            // Shows the inflected text as written, with none of the grammar agreement SwiftUI
            // applies to it.
            g[5] != null -> appendMarkdown(g[5]!!.value)
            else -> withLink(LinkAnnotation.Url(g[8]!!.value)) {
                // Links get one fixed colour here, while SwiftUI tints them with the accent
                // colour.
                withStyle(SpanStyle(textDecoration = TextDecoration.Underline, color = ComposeColor(0xFF1E6FD9))) { appendMarkdown(g[7]!!.value) }
            }
        }
        at = match.range.last + 1
    }
    append(source.substring(at))
}

/** A font: a text style whose unset parts leave the enclosing style as it is. */
class Font internal constructor(internal val style: TextStyle) {
    fun bold(): Font = Font(style.merge(TextStyle(fontWeight = FontWeight.Bold)))

    enum class Design { default, rounded, serif }

    class Weight internal constructor(internal val weight: FontWeight) {
        companion object {
            val semibold = Weight(FontWeight.SemiBold)
        }
    }

    companion object {
        val largeTitle = Font(TextStyle(fontSize = 34.sp))
        val title = Font(TextStyle(fontSize = 28.sp))
        val headline = Font(TextStyle(fontSize = 17.sp, fontWeight = FontWeight.SemiBold))
        val subheadline = Font(TextStyle(fontSize = 15.sp))
        val body = Font(TextStyle(fontSize = 17.sp))
        val caption = Font(TextStyle(fontSize = 12.sp))
        val footnote = Font(TextStyle(fontSize = 13.sp))

        /**
         * Rounded maps to the plain sans-serif family rather than a rounded face as in SwiftUI,
         * which also offers a monospaced design that Design lacks.
         */
        fun system(size: Double, design: Design = Design.default): Font = Font(TextStyle(fontSize = size.sp, fontFamily = when (design) {
            Design.default -> null
            Design.rounded -> FontFamily.SansSerif
            Design.serif -> FontFamily.Serif
        }))
    }
}

enum class TextAlignment { leading, center, trailing }
enum class TextSelectability { enabled }
enum class DynamicTypeSize { large }

/** A view that puts values in the composition locals that text and images read. */
internal class LocalsView(view: View, val values: @Composable () -> Array<ProvidedValue<*>>) : ModifiedView(view) {
    @Composable
    override fun ComposeContent(context: ComposeContext) {
        CompositionLocalProvider(*values()) { view.Compose(context) }
    }
}

internal fun View.textStyle(style: TextStyle): View = LocalsView(this) { arrayOf(LocalTextStyle provides LocalTextStyle.current.merge(style)) }

