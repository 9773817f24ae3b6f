// Stand-in for the skip.lib framework package: Swift's Array as a Kotlin value type.
package skip.lib

import skip.foundation.IndexSet

/** Swift Array: a value type (copied by [sref]) whose mutations call willmutate()/didmutate(). */
class Array<T> : MutableStruct, Iterable<T> {
    private val storage: ArrayList<T>

    constructor() {
        storage = ArrayList()
    }

    constructor(elements: Iterable<T>) {
        storage = ArrayList()
        for (element in elements) storage.add(element.sref())
    }

    override var supdate: ((Any) -> Unit)? = null
    override var smutatingcount = 0
    override fun scopy(): MutableStruct = Array(storage)

    val count: Int get() = storage.size
    val isEmpty: Boolean get() = storage.isEmpty()

    operator fun get(index: Int): T = storage[index]

    // Iterates a snapshot, so the loop body may mutate the array as in Swift.
    override fun iterator(): Iterator<T> = storage.toList().iterator()

    fun append(element: T) {
        willmutate()
        storage.add(element.sref())
        didmutate()
    }

    fun append(contentsOf: Iterable<T>) {
        willmutate()
        for (element in contentsOf) storage.add(element.sref())
        didmutate()
    }

    /** The largest element, where [by] tells whether its two arguments are in increasing order. */
    fun max(by: (T, T) -> Boolean): T? {
        if (storage.isEmpty()) return null
        var result = storage[0]
        for (i in 1 until storage.size) {
            if (by(result, storage[i])) result = storage[i]
        }
        return result
    }

    fun contains(where: (T) -> Boolean): Boolean {
        for (element in storage) if (where(element)) return true
        return false
    }

    fun remove(atOffsets: IndexSet) {
        willmutate()
        for (index in atOffsets.reversed()) storage.removeAt(index)
        didmutate()
    }

    /** Moves the elements at [fromOffsets] before the element at [toOffset] of the original array. */
    fun move(fromOffsets: IndexSet, toOffset: Int) {
        willmutate()
        val moved = fromOffsets.map { storage[it] }
        val before = fromOffsets.count { it < toOffset }
        for (index in fromOffsets.reversed()) storage.removeAt(index)
        storage.addAll(toOffset - before, moved)
        didmutate()
    }

    override fun equals(other: Any?): Boolean = other is Array<*> && other.storage == storage
    override fun hashCode(): Int = storage.hashCode()
    override fun toString(): String = storage.toString()
}

fun <T> arrayOf(vararg elements: T): Array<T> = Array(elements.asIterable())

/** Swift's filter: the matching elements as a new [Array]. */
fun <T> Array<T>.filter(isIncluded: (T) -> Boolean): Array<T> {
    val result = Array<T>()
    for (element in this) if (isIncluded(element)) result.append(element)
    return result
}
