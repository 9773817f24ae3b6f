// Stand-in for the skip.av framework package: players that keep their real state (queue, rate,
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

/** Plays a queue of items in order; [rate] is the speed while playing. */
class AVQueuePlayer(item: AVPlayerItem) {
    internal val queue = mutableListOf(item)
    internal var looper: AVPlayerLooper? = null
    var isPlaying by mutableStateOf(false)
        private set
    var rate by mutableStateOf(0.0)
    private var playRate = 1.0

    val currentItem: AVPlayerItem? get() = queue.firstOrNull()
    val items: kotlin.collections.List<AVPlayerItem> get() = queue.toList()

    fun play() {
        isPlaying = true
        if (rate == 0.0) rate = playRate
    }

    /** The current item played to its end: the next one starts, or a looper puts it back. */
    fun advanceToNextItem() {
        val finished = queue.removeFirstOrNull() ?: return
        looper?.itemFinished(finished)
        if (queue.isEmpty()) isPlaying = false
    }
}

/** Keeps [templateItem] in the player's queue, so it plays again each time it ends. */
class AVPlayerLooper(val player: AVQueuePlayer, val templateItem: AVPlayerItem) {
    var loopCount = 0
        private set

    init {
        player.looper = this
    }

    internal fun itemFinished(item: AVPlayerItem) {
        if (item === templateItem) {
            loopCount += 1
            player.queue.add(templateItem)
        }
    }
}

/** A surface standing for the video, filling the space offered to it, with the player's state. */
class VideoPlayer(val player: AVQueuePlayer) : View {
    @Composable
    override fun ComposeContent(context: ComposeContext) {
        Box(context.modifier.fillMaxSize().background(Color.Black), contentAlignment = Alignment.Center) {
            val state = if (player.isPlaying) "Playing at ${player.rate}x" else "Paused"
            Text("${player.currentItem?.url?.absoluteString ?: ""}\n$state", color = Color.White)
        }
    }
}
