// Stand-in for the skip.lib framework package: CoreGraphics geometry values and tuples.
package skip.lib

data class CGPoint(val x: Double, val y: Double)

/**
 * Unlike CoreGraphics, width and height here keep a negative sign.
 */
data class CGRect(val x: Double, val y: Double, val width: Double, val height: Double) {
    val minX: Double get() = Math.min(x, x + width)
    val minY: Double get() = Math.min(y, y + height)
    val maxX: Double get() = Math.max(x, x + width)
    val maxY: Double get() = Math.max(y, y + height)
    val midX: Double get() = x + width / 2
    val midY: Double get() = y + height / 2
}

data class Tuple3<A, B, C>(val element0: A, val element1: B, val element2: C)
