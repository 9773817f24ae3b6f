// Stand-in for the skip.foundation framework package: Date and DateFormatter.
package skip.foundation

import java.text.DateFormat

/** A point in time, as seconds since 1970-01-01T00:00:00Z. */
class Date private constructor(internal val timeIntervalSince1970: Double) {
    /**
     * The time here has only millisecond resolution, from System.currentTimeMillis, where
     * Foundation's Date() keeps a finer fraction of a second.
     */
    constructor() : this(System.currentTimeMillis() / 1000.0)

    override fun equals(other: Any?): Boolean = other is Date && other.timeIntervalSince1970 == timeIntervalSince1970
    override fun hashCode(): Int = timeIntervalSince1970.hashCode()
    override fun toString(): String = java.time.Instant.ofEpochMilli((timeIntervalSince1970 * 1000).toLong()).toString()

    companion object {
        val now: Date get() = Date()
    }
}

/** Formats dates with java.text.DateFormat in the given styles and locale. */
class DateFormatter {
    enum class Style { none, short, medium, long, full }

    var dateStyle: Style = Style.none
    var timeStyle: Style = Style.none
    var locale: Locale = Locale.current

    fun string(from: Date): String {
        val locale = locale.platformValue
        val format = when {
            dateStyle == Style.none && timeStyle == Style.none -> return ""
            timeStyle == Style.none -> DateFormat.getDateInstance(javaStyle(dateStyle), locale)
            dateStyle == Style.none -> DateFormat.getTimeInstance(javaStyle(timeStyle), locale)
            else -> DateFormat.getDateTimeInstance(javaStyle(dateStyle), javaStyle(timeStyle), locale)
        }
        return format.format(java.util.Date((from.timeIntervalSince1970 * 1000).toLong()))
    }

    private fun javaStyle(style: Style): Int = when (style) {
        Style.short -> DateFormat.SHORT
        Style.medium, Style.none -> DateFormat.MEDIUM
        Style.long -> DateFormat.LONG
        Style.full -> DateFormat.FULL
    }
}
