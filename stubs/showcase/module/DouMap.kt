// Stand-in for the map renderer the app embeds (a whole map engine is not rebuilt here): draws the
// given polylines on a Canvas, their longitude/latitude bounds scaled to fill the view.
package showcase.module

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

/** A line on the map: points as (longitude, latitude) pairs. */
typealias Polyline = List<Pair<Double, Double>>

/** Shows [polylines]; the layer filters of the real renderer have no effect on this stand-in. */
@Composable
fun DouMap(filters: List<String>, polylines: List<Polyline>, renderPolylinesAsLayer: Boolean, modifier: Modifier = Modifier) {
    val points = polylines.flatten()
    Canvas(modifier.fillMaxSize().background(Color(0xFFE8F0E0)).semantics { contentDescription = "Map of ${polylines.size} lines" }) {
        if (points.isEmpty()) return@Canvas
        val minLon = points.minOf { it.first }
        val maxLon = points.maxOf { it.first }
        val minLat = points.minOf { it.second }
        val maxLat = points.maxOf { it.second }
        val scale = minOf(size.width / (maxLon - minLon).coerceAtLeast(1e-9), size.height / (maxLat - minLat).coerceAtLeast(1e-9)).toFloat()
        // North is up: a larger latitude is nearer the top.
        fun offset(point: Pair<Double, Double>) = Offset(((point.first - minLon) * scale).toFloat(), ((maxLat - point.second) * scale).toFloat())
        for (line in polylines) {
            if (line.isEmpty()) continue
            val path = Path()
            path.moveTo(offset(line[0]).x, offset(line[0]).y)
            for (point in line.drop(1)) offset(point).let { path.lineTo(it.x, it.y) }
            drawPath(path, Color(0xFF1E6FD9), style = Stroke(width = 4.dp.toPx()))
        }
    }
}

private val Int.dp get() = androidx.compose.ui.unit.Dp(this.toFloat())
