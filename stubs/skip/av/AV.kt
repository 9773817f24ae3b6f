// Stand-in for the skip.av framework package: players that keep their real state (item, rate,
// playing, looping) and a VideoPlayer that shows it on a plain surface. Decoding video is a device's
// work and is not rebuilt here.
package skip.av

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import skip.foundation.URL
import skip.ui.ComposeContext
import skip.ui.View

class AVPlayerItem(val url: URL)

/** Plays its item; [rate] is the speed, and a rate of 0 is paused. */
class AVQueuePlayer(item: AVPlayerItem) {
    internal val currentItem = item
    internal var looper: AVPlayerLooper? = null
    var rate by mutableStateOf(0.0)
    internal val isPlaying: Boolean get() = rate != 0.0

    fun play() {
        if (rate == 0.0) rate = 1.0
    }
}

/** Keeps [templateItem] queued in [player], so that it plays again each time it ends. */
class AVPlayerLooper(val player: AVQueuePlayer, val templateItem: AVPlayerItem) {
    init {
        player.looper = this
    }
}

/** A surface standing for the video, filling the space offered to it, with the player's state. */
class VideoPlayer(val player: AVQueuePlayer) : View {
    @Composable
    override fun ComposeContent(context: ComposeContext) {
        Box(context.modifier.fillMaxSize().background(Color.Black), contentAlignment = Alignment.Center) {
            val state = if (player.isPlaying) "Playing at ${player.rate}x" else "Paused"
            val looping = if (player.looper?.templateItem === player.currentItem) ", looping" else ""
            Text("${player.currentItem.url.absoluteString}\n$state$looping", color = Color.White)
        }
    }
}
