package showcase.module

import skip.foundation.URL
import skip.lib.Array
import skip.lib.arrayOf
import skip.ui.Button
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.State
import skip.ui.Text
import skip.ui.VStack
import skip.ui.View

/** A video of the list; its URL is only recorded, never fetched. */
internal class Video(val id: Int, val title: String, val url: URL)

internal fun videoList(count: Int): Array<Video> {
    val videos = arrayOf<Video>()
    for (i in 0 until count) {
        videos.append(Video(id = i, title = "Video ${i}", url = URL(string = "file:///videos/video${i}.mp4")))
    }
    return videos
}

/** A row of the video list: tapping it focuses its video, and the focused row plays it. */
internal class ScrollingVideoListItem(internal val video: Video, internal val focusedVideo: State<Video?>) : View {
    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            VStack { ->
                ComposeBuilder { composectx: ComposeContext ->
                    Button(video.title, action = { focusedVideo.wrappedValue = video }).Compose(composectx)
                    if (focusedVideo.wrappedValue?.id == video.id) {
                        LoopingPlayerView(url = video.url).Compose(composectx)
                    }
                    ComposeResult.ok
                }
            }.Compose(composectx)
        }
    }
}
