/*
 * Shows one image, "logo", loaded from moduleBundle, as the whole body of a Skip UI view.
 */
package showcase.module

import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.Image
import skip.ui.View

internal class ImagePlaygroundPagerView: View
    {
        override fun body(): View = ComposeBuilder { composectx: ComposeContext ->
            Image("logo", bundle = moduleBundle).Compose(composectx)
            // The builder lambda must end with a ComposeResult once the image is composed.
            ComposeResult.ok
        }
    }
