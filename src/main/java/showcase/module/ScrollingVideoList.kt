/*
 * Shows a list built from videoList(100) in which every row shares one focused-video state. During
 * composition, the state field is swapped for a remembered, saveable holder before the body is
 * built, so each row gets that same surviving object.
 */
package showcase.module

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import skip.lib.sref
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.Edge
import skip.ui.List
import skip.ui.View

internal class ScrollingVideoList: View {
    internal var _focusedVideo: skip.ui.State<Video?> = skip.ui.State<Video?>(null)
    internal var focusedVideo: Video?
        get() = _focusedVideo.wrappedValue.sref({ this.focusedVideo = it })
        set(newValue) {
            _focusedVideo.wrappedValue = newValue.sref()
        }

    constructor(focusedVideo: Video? = null) {
        // The constructor value only seeds the remembered holder on first composition; later
        // compositions reuse the saved holder.
        this._focusedVideo = skip.ui.State(focusedVideo.sref())
    }

    @Composable
    override fun ComposeContent(composectx: ComposeContext) {
        // Keep the focused video state across recompositions
        val rememberedfocusedVideo by rememberSaveable(stateSaver = composectx.stateSaver as Saver<skip.ui.State<Video?>, Any>) { mutableStateOf(_focusedVideo) }
        // This must run before super.ComposeContent, which builds body, so rows receive the
        // remembered state instead of a fresh one.
        _focusedVideo = rememberedfocusedVideo

        super.ComposeContent(composectx)
    }

    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            List(videoList(100)) { video ->
                ComposeBuilder { composectx: ComposeContext ->
                    ScrollingVideoListItem(video = video, focusedVideo = _focusedVideo)
                        .Compose(composectx)
                }
            }
                .ignoresSafeArea(edges = Edge.Set.horizontal)
                .Compose(composectx)
        }
    }
}
