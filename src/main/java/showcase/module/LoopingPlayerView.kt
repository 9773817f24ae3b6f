/*
 * Plays a video from a URL in an endless loop and lets the user change its playback speed. The
 * constructor builds one player item, shares it between a queue player and a looper, and wraps
 * each object in `State`. `ComposeContent` first swaps these holders for ones remembered across
 * recompositions, then calls `super`, which renders `body`. `body` shows the player above a rate
 * field and starts playback when the row appears.
 */
package showcase.module

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable

import skip.av.AVPlayerItem
import skip.av.AVPlayerLooper
import skip.av.AVQueuePlayer
import skip.av.VideoPlayer
import skip.foundation.NumberFormatter
import skip.foundation.URL
import skip.ui.Binding
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.HStack
import skip.ui.LocalizedStringKey
import skip.ui.State
import skip.ui.Text
import skip.ui.TextField
import skip.ui.VStack
import skip.ui.View

class LoopingPlayerView: View {
    internal var player: AVQueuePlayer
        get() = _player.wrappedValue
        set(newValue) {
            _player.wrappedValue = newValue
        }
    /**
     * Backing holder read and written by the `player` accessors; `ComposeContent` may replace it
     * with a remembered one.
     */
    internal var _player: State<AVQueuePlayer>
    private var playerLooper: AVPlayerLooper
        get() = _playerLooper.wrappedValue
        set(newValue) {
            _playerLooper.wrappedValue = newValue
        }
    private var _playerLooper: State<AVPlayerLooper>
    internal var rate: Double
        get() = _rate.wrappedValue
        set(newValue) {
            _rate.wrappedValue = newValue
        }
    internal var _rate: State<Double>

    /**
     * Rate starts at 1.0, normal speed, matching the player's own default before any edit.
     */
    constructor(url: URL) {
        _rate = State(1.0)
        val playerItem = AVPlayerItem(url)
        val queuePlayer = AVQueuePlayer(playerItem)
        _player = State(queuePlayer)
        // The looper keeps re-queuing the item so the video plays endlessly
        _playerLooper = State(AVPlayerLooper(queuePlayer, playerItem))
    }

    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            VStack { ->
                ComposeBuilder { composectx: ComposeContext ->
                    Text(LocalizedStringKey(stringLiteral = "Using AVQueuePlayerLooper")).Compose(composectx)
                    VideoPlayer(player = player)
                        .frame(width = 320.0, height = 240.0).Compose(composectx)
                    // `onAppear` is attached to this row, so playback starts once the row is
                    // shown.
                    HStack { ->
                        ComposeBuilder { composectx: ComposeContext ->
                            Text(LocalizedStringKey(stringLiteral = "rate")).Compose(composectx)
                            // The binding reads and writes `_rate` directly, and `NumberFormatter`
                            // turns the typed text into a `Double`. When `rate` changes, for
                            // example from 1.0 to 2.0, `onChange` copies the new value to
                            // `player.rate`.
                            TextField(LocalizedStringKey(stringLiteral = "rate"), value = Binding({ _rate.wrappedValue }, { it -> _rate.wrappedValue = it }), formatter = NumberFormatter())
                                .onChange(rate) { _, _ ->
                                    player.rate = rate
                                }
                                .frame(width = 50.0).Compose(composectx)
                            ComposeResult.ok
                        }
                    }
                    .onAppear { ->
                        player.play()
                    }.Compose(composectx)
                    ComposeResult.ok
                }
            }.Compose(composectx)
        }
    }

    @Composable
    override fun ComposeContent(composectx: ComposeContext) {
        // Restore the state holders saved across recompositions
        val rememberedplayer = rememberSaveable(stateSaver = composectx.stateSaver as Saver<State<AVQueuePlayer>, Any>) { mutableStateOf(_player) }.value
        // On later compositions, the remembered holder replaces the fresh one built by the
        // constructor. The first player, looper and rate therefore carry over.
        _player = rememberedplayer
        val rememberedplayerLooper = rememberSaveable(stateSaver = composectx.stateSaver as Saver<State<AVPlayerLooper>, Any>) { mutableStateOf(_playerLooper) }.value
        _playerLooper = rememberedplayerLooper
        val rememberedrate = rememberSaveable(stateSaver = composectx.stateSaver as Saver<State<Double>, Any>) { mutableStateOf(_rate) }.value
        _rate = rememberedrate

        // Runs after all three holders are restored, so `body` reads the remembered state rather
        // than the new instance's.
        super.ComposeContent(composectx)
    }
}
