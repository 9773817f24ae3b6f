/*
 * Bridges a Compose-rendered DouMap into a skip.ui View, drawing GeoJSON.network polylines as a
 * layer with an empty filter list.
 */
package showcase.module

import androidx.compose.runtime.Composable
import skip.ui.ComposeBuilder
import skip.ui.View

class MapPlayground: View {
    /**
     * Passing ctx.modifier to DouMap lets modifiers from the surrounding view apply to the map.
     */
    override fun body(): View {
        // Renders the native map directly with Compose
        return ComposeBuilder.from @Composable { ctx ->
            DouMap(
                filters = listOf(),
                polylines = GeoJSON.network,
                renderPolylinesAsLayer = true,
                modifier = ctx.modifier
            )
        }
    }
}
