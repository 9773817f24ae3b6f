// Stand-in for the skip.foundation framework package: Locale and NumberFormatter.
package skip.foundation

import java.text.NumberFormat
import java.text.ParsePosition

/** A locale, wrapping java.util.Locale. */
class Locale internal constructor(internal val platformValue: java.util.Locale) {
    /** [identifier] such as "en_US" or "fr". */
    constructor(identifier: String) : this(javaLocale(identifier))

    /** Language, optional script and region, e.g. "en_US". */
    val identifier: String
        get() = buildString {
            append(platformValue.language)
            if (platformValue.script.isNotEmpty()) append("-").append(platformValue.script)
            if (platformValue.country.isNotEmpty()) append("_").append(platformValue.country)
        }

    /** The display name of the locale [forIdentifier] in this locale; null when it is not a known language. */
    fun localizedString(forIdentifier: String): String? {
        val other = javaLocale(forIdentifier)
        if (other.language.isEmpty()) return null
        if (other.getDisplayLanguage(platformValue).equals(other.language, ignoreCase = true)) return null
        return other.getDisplayName(platformValue)
    }

    override fun equals(other: Any?): Boolean = other is Locale && other.platformValue == platformValue
    override fun hashCode(): Int = platformValue.hashCode()
    override fun toString(): String = identifier

    companion object {
        /** The JVM's default locale. */
        val current: Locale get() = Locale(java.util.Locale.getDefault())

        private fun javaLocale(identifier: String): java.util.Locale =
            java.util.Locale.forLanguageTag(identifier.trim().replace('_', '-'))
    }
}

/** Decimal numbers in the default locale, without grouping. */
class NumberFormatter {
    private val format: NumberFormat = NumberFormat.getNumberInstance().apply { isGroupingUsed = false }

    fun string(from: Number): String? = format.format(from)

    /** The number the whole (trimmed) string spells, or null. */
    fun number(from: String): Number? {
        val text = from.trim()
        val position = ParsePosition(0)
        val number = format.parse(text, position)
        return if (number != null && text.isNotEmpty() && position.index == text.length) number else null
    }
}
