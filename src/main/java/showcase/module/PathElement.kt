package showcase.module

/**
 * An element of a navigation path. Its dismiss button unwinds [dismissSegmentCount] elements; if any
 * remain, the path is reset to the element named by [pushRoot].
 */
internal enum class PathElement(val rawValue: Int) {
    first(1),
    second(2),
    third(3);

    val description: String
        get() = "Element ${rawValue}"

    val dismissSegmentCount: Int
        get() = rawValue

    val dismissTitle: String
        get() = "Unwind ${dismissSegmentCount}"

    val pushRoot: String
        get() = first.name

    companion object {
        /** The element with the given name. */
        operator fun invoke(string: String): PathElement = values().first { it.name == string }
    }
}
