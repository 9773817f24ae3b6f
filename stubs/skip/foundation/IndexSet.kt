// Stand-in for the skip.foundation framework package: IndexSet.
package skip.foundation

/** A sorted set of distinct non-negative indexes. */
class IndexSet : Iterable<Int> {
    private val indexes: List<Int>

    constructor(integer: Int) {
        indexes = listOf(integer)
    }

    override fun iterator(): Iterator<Int> = indexes.iterator()
    override fun equals(other: Any?): Boolean = other is IndexSet && other.indexes == indexes
    override fun hashCode(): Int = indexes.hashCode()
    override fun toString(): String = indexes.toString()
}
