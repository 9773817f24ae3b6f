/*
 * Ellipse shape that builds its path from the given rectangle through Path's ellipseIn
 * constructor.
 */
package skip.ui

import skip.lib.CGRect

class Ellipse : Shape {
    open override fun path(in_: CGRect): Path {
        return Path(ellipseIn = in_)
    }

    override val canOutsetForStroke: Boolean
        get() = true

    companion object: ShapeCompanion {
        /**
         * The getter returns a new Ellipse on every access.
         */
        val ellipse: Ellipse
            get() = Ellipse()
    }
}
