/*
 * Draws an open outline inside the given rectangle: a line across the top, two 20-point arcs at
 * the right, then a line back to the bottom-left corner.
 */
package showcase.module

import skip.lib.CGPoint
import skip.lib.CGRect
import skip.lib.sref
import skip.ui.Angle
import skip.ui.Path
import skip.ui.Shape
import skip.ui.ShapeCompanion

class CustomShape: Shape {
    internal val arcSize = 20.0

    override fun path(in_: CGRect): Path {
        val path = Path()
        path.move(CGPoint(x = in_.minX, y = in_.minY + arcSize))
        path.addLine(CGPoint(x = in_.maxX - arcSize - arcSize * 2, y = in_.minY + arcSize))
        // Angle -180 on this center is the point maxX - 60, where the previous line ended, so the
        // half-circle joins it and ends at maxX - 20.
        path.addRelativeArc(center = CGPoint(x = in_.maxX - arcSize - arcSize, y = in_.minY + arcSize), radius = arcSize, startAngle = Angle(degrees = -180.0), delta = Angle(degrees = 180.0))
        // The center sits 20 below the previous end, so angle -90 starts there, at maxX - 20, minY
        // + 20, and angle 90 ends at minY + 60.
        path.addArc(center = CGPoint(x = in_.maxX - arcSize, y = in_.minY + arcSize + arcSize), radius = arcSize, startAngle = Angle(degrees = -90.0), endAngle = Angle(degrees = 90.0), clockwise = false)
        path.addLine(CGPoint(x = in_.minX, y = in_.maxY))
        return path.sref()
    }

    companion object: ShapeCompanion {
    }
}
