// Stand-in for the skip.ui framework package: colours, shape styles, paths and shapes.
package skip.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Matrix
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path as ComposePath
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import skip.lib.CGPoint
import skip.lib.CGRect
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/** Something that paints: a colour or a style that stands for one. */
interface ShapeStyle {
    @Composable
    fun colorImpl(): ComposeColor

    companion object {
        val secondary: ShapeStyle = Color.secondary
    }
}

/** The background colour of the current container. */
class BackgroundStyle : ShapeStyle {
    @Composable
    override fun colorImpl(): ComposeColor = MaterialTheme.colorScheme.surfaceVariant

    companion object {
        val shared = BackgroundStyle()
    }
}

/** A colour; as a view it fills the space offered to it. */
class Color internal constructor(private val color: (@Composable () -> ComposeColor)) : View, ShapeStyle {
    internal constructor(argb: Long) : this({ ComposeColor(argb) })

    @Composable
    override fun colorImpl(): ComposeColor = color()

    override fun opacity(opacity: Double): Color = Color { color().let { it.copy(alpha = it.alpha * opacity.toFloat()) } }

    @Composable
    override fun ComposeContent(context: ComposeContext) {
        androidx.compose.foundation.layout.Box(context.modifier.fillMaxSize().background(colorImpl()))
    }

    companion object {
        /**
         * Each named colour is one fixed ARGB value in light and dark appearance alike, while
         * SwiftUI's system colours change in dark mode.
         */
        val red = Color(0xFFFF3B30)
        val orange = Color(0xFFFF9500)
        val yellow = Color(0xFFFFCC00)
        val green = Color(0xFF34C759)
        val mint = Color(0xFF00C7BE)
        val blue = Color(0xFF007AFF)
        val indigo = Color(0xFF5856D6)
        val purple = Color(0xFFAF52DE)
        val gray = Color(0xFF8E8E93)
        val white = Color(0xFFFFFFFF)
        val black = Color(0xFF000000)
        val clear = Color(0x00000000)
        val primary = Color { MaterialTheme.colorScheme.onSurface }
        val secondary = Color { MaterialTheme.colorScheme.onSurfaceVariant }
    }
}

/**
 * Holds degrees only; SwiftUI's Angle also keeps radians and can be made from them.
 */
class Angle(val degrees: Double)

/** A 2D path in points, built with the same calls as the original framework. */
class Path() {
    internal val path = ComposePath()

    constructor(rect: CGRect) : this() {
        path.addRect(rect.toRect())
    }

    constructor(ellipseIn: CGRect, ellipse: Unit = Unit) : this() {
        path.addOval(ellipseIn.toRect())
    }

    internal constructor(roundedRect: CGRect, topLeading: Double, topTrailing: Double, bottomTrailing: Double, bottomLeading: Double) : this() {
        fun r(v: Double) = CornerRadius(v.toFloat())
        val rect = roundedRect.toRect()
        path.addRoundRect(RoundRect(rect, r(topLeading), r(topTrailing), r(bottomTrailing), r(bottomLeading)))
    }

    fun move(to: CGPoint) = path.moveTo(to.x.toFloat(), to.y.toFloat())

    fun addLine(to: CGPoint) = path.lineTo(to.x.toFloat(), to.y.toFloat())

    /** Angles run from the x axis towards the y axis (down the screen). */
    fun addRelativeArc(center: CGPoint, radius: Double, startAngle: Angle, delta: Angle) = arc(center, radius, startAngle.degrees, delta.degrees)

    /** `clockwise` as the original framework means it: false sweeps towards increasing angles. */
    fun addArc(center: CGPoint, radius: Double, startAngle: Angle, endAngle: Angle, clockwise: Boolean) {
        val sweep = (endAngle.degrees - startAngle.degrees).mod(360.0)
        arc(center, radius, startAngle.degrees, if (clockwise) sweep - 360.0 else sweep)
    }

    private fun arc(center: CGPoint, radius: Double, start: Double, sweep: Double) {
        val startPoint = Offset((center.x + radius * cos(Math.toRadians(start))).toFloat(), (center.y + radius * sin(Math.toRadians(start))).toFloat())
        if (path.isEmpty) path.moveTo(startPoint.x, startPoint.y) else path.lineTo(startPoint.x, startPoint.y)
        val r = radius.toFloat()
        val oval = Rect(center.x.toFloat() - r, center.y.toFloat() - r, center.x.toFloat() + r, center.y.toFloat() + r)
        path.arcTo(oval, start.toFloat(), sweep.toFloat(), false)
    }

    /** The smallest rectangle that holds every point of the path. */
    val boundingRect: CGRect
        get() = path.getBounds().let { CGRect(x = it.left.toDouble(), y = it.top.toDouble(), width = it.width.toDouble(), height = it.height.toDouble()) }

    /** The path in pixels, for drawing at the given density. */
    internal fun scaled(density: Float): ComposePath = ComposePath().apply {
        addPath(path)
        transform(Matrix().apply { scale(density, density) })
    }
}

private fun CGRect.toRect() = Rect(minX.toFloat(), minY.toFloat(), maxX.toFloat(), maxY.toFloat())

interface ShapeCompanion

/** An outline that fills its frame with the foreground colour when drawn as a view. */
interface Shape : View {
    fun path(in_: CGRect): Path

    val canOutsetForStroke: Boolean get() = false

    @Composable
    override fun ComposeContent(context: ComposeContext) = drawShape(this, null, context)

    /**
     * Takes only a style. SwiftUI's fill also accepts a FillStyle for even-odd filling and
     * antialiasing, and this stub has no way to set either.
     */
    fun fill(style: ShapeStyle): View = FilledShape(this, style)
}

@Composable
internal fun drawShape(shape: Shape, style: ShapeStyle?, context: ComposeContext) {
    val color = style?.colorImpl() ?: LocalContentColor.current
    Canvas(context.modifier.fillMaxSize()) {
        val d = density
        drawPath(shape.path(CGRect(x = 0.0, y = 0.0, width = (size.width / d).toDouble(), height = (size.height / d).toDouble())).scaled(d), color)
    }
}

/** The Compose shape that clips or backs a view with [shape]. */
internal fun Shape.composeShape(): androidx.compose.ui.graphics.Shape = object : androidx.compose.ui.graphics.Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val d = density.density
        return Outline.Generic(path(CGRect(x = 0.0, y = 0.0, width = (size.width / d).toDouble(), height = (size.height / d).toDouble())).scaled(d))
    }
}

internal class FilledShape(val shape: Shape, val style: ShapeStyle) : View {
    @Composable
    override fun ComposeContent(context: ComposeContext) = drawShape(shape, style, context)
}

class Rectangle : Shape {
    override fun path(in_: CGRect): Path = Path(in_)
}

/**
 * Takes one radius only, while SwiftUI's RoundedRectangle also takes a corner size and a
 * continuous or circular corner style.
 */
class RoundedRectangle(val cornerRadius: Double) : Shape {
    override fun path(in_: CGRect): Path = Path(in_, cornerRadius, cornerRadius, cornerRadius, cornerRadius)
}

class UnevenRoundedRectangle(val topLeadingRadius: Double = 0.0, val bottomLeadingRadius: Double = 0.0, val bottomTrailingRadius: Double = 0.0, val topTrailingRadius: Double = 0.0) : Shape {
    override fun path(in_: CGRect): Path = Path(in_, topLeadingRadius, topTrailingRadius, bottomTrailingRadius, bottomLeadingRadius)
}

class Circle : Shape {
    override fun path(in_: CGRect): Path {
        val side = min(in_.width, in_.height)
        return Path(ellipseIn = CGRect(x = in_.midX - side / 2, y = in_.midY - side / 2, width = side, height = side))
    }
}

class Capsule : Shape {
    override fun path(in_: CGRect): Path {
        val radius = min(in_.width, in_.height) / 2
        return Path(in_, radius, radius, radius, radius)
    }
}
