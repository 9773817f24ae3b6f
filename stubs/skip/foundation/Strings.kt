// Stand-in for the skip.foundation framework package: CharacterSet and String helpers.
package skip.foundation

/** A set of characters, given by a membership test. */
class CharacterSet private constructor(private val test: (Char) -> Boolean) {
    internal fun contains(character: Char): Boolean = test(character)

    companion object {
        val whitespacesAndNewlines: CharacterSet = CharacterSet { it.isWhitespace() }
    }
}

fun String.trimmingCharacters(in_: CharacterSet): String = trim { in_.contains(it) }
