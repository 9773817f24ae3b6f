// Stand-in for the skip.foundation framework package: URL and UUID.
package skip.foundation

/** A URL, kept as its string (it is only recorded and handed on, never fetched here). */
class URL(string: String) {
    val absoluteString: String = string

    override fun equals(other: Any?): Boolean = other is URL && other.absoluteString == absoluteString
    override fun hashCode(): Int = absoluteString.hashCode()
    override fun toString(): String = absoluteString
}

/** A random (version 4) UUID. */
class UUID {
    private val value = java.util.UUID.randomUUID()

    val uuidString: String get() = value.toString().uppercase()

    override fun equals(other: Any?): Boolean = other is UUID && other.value == value
    override fun hashCode(): Int = value.hashCode()
    override fun toString(): String = uuidString
}
