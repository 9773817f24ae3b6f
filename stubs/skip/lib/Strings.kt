// Stand-in for the skip.lib framework package: Swift String and number helpers on Kotlin types.
package skip.lib

// Swift's String(x) and Int(x) initializers. They are functions only: a class or typealias named
// String or Int would shadow kotlin.String / kotlin.Int in files that star-import skip.lib.
fun String(x: Any?): String = x.toString()

/** Truncates towards zero, as Swift's Int(Double). */
fun Int(x: Double): Int = x.toInt()

val Double.Companion.infinity: Double get() = Double.POSITIVE_INFINITY

fun String.lowercased(): String = lowercase()

fun String.starts(with: String): Boolean = startsWith(with)

/** The pieces between [separator]s; empty pieces are dropped, as in Swift. */
fun String.split(separator: Char): Array<String> =
    Array(split(separator, ignoreCase = false).filter { it.length > 0 })

val String.isEmpty: Boolean get() = length == 0

val String.count: Int get() = length

fun String.prefix(maxLength: Int): String = take(maxLength)

fun String.dropFirst(k: Int = 1): String = drop(k)

fun String.suffix(maxLength: Int): String = takeLast(maxLength)
