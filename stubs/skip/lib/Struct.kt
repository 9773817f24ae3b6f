// Stand-in for the skip.lib framework package: Swift value semantics (MutableStruct, sref, linvoke).
package skip.lib

/** A Kotlin class with Swift struct semantics: copied on assignment, mutations reported to [supdate]. */
interface MutableStruct {
    var supdate: ((Any) -> Unit)?
    var smutatingcount: Int
    fun scopy(): MutableStruct

    fun willmutate() {
        smutatingcount += 1
    }

    fun didmutate() {
        smutatingcount -= 1
        if (smutatingcount == 0) supdate?.invoke(this)
    }
}

/**
 * Swift assignment: a MutableStruct is copied, and mutations of the copy are passed to [onupdate]
 * (so a property getter can write them back). Any other value (or null) is returned as is.
 */
@Suppress("UNCHECKED_CAST")
fun <T> T.sref(onupdate: ((T) -> Unit)? = null): T {
    if (this !is MutableStruct) return this
    val copy = scopy()
    if (onupdate != null) copy.supdate = { onupdate(it as T) }
    return copy as T
}

/** Runs [block] in place, the Kotlin form of an immediately called Swift closure. */
inline fun <R> linvoke(block: () -> R): R = block()

/** A value with a stable identity, which lists and tables key their rows by. */
interface Identifiable<ID> {
    val id: ID
}
