/*
 * Shows an image playground pager inside a scroll view that is redacted by the stored reasons,
 * with an empty toolbar. The redaction setter copies the value and wraps the write in willmutate
 * and didmutate, and scopy builds a new instance from the same reasons.
 */
package showcase.module

import skip.lib.MutableStruct
import skip.lib.sref
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.RedactionReasons
import skip.ui.ScrollView
import skip.ui.View

class ImagePlayground : View, MutableStruct {
    internal var redaction: RedactionReasons = RedactionReasons.of()
        // Value-type copy; mutations through the copy are written back to this struct
        get() = field.sref({ this.redaction = it })
        set(newValue) {
            // Copies the incoming value, so later changes to the caller's instance don't reach
            // this field.
            @Suppress("NAME_SHADOWING") val newValue = newValue.sref()
            willmutate()
            field = newValue
            didmutate()
        }

    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            ScrollView {
                ComposeBuilder { composectx: ComposeContext ->
                    ImagePlaygroundPagerView().Compose(composectx)
                    ComposeResult.ok
                }
            }.redacted(redaction).toolbar {
                ComposeBuilder { composectx: ComposeContext ->
                    ComposeResult.ok
                }
            }.Compose(composectx)
        }
    }

    constructor(redaction: RedactionReasons = RedactionReasons.of()) {
        this.redaction = redaction
    }

    override var supdate: ((Any) -> Unit)? = null
    override var smutatingcount = 0

    /**
     * Only redaction is carried over. The copy's supdate starts at null and its smutatingcount at
     * zero.
     */
    override fun scopy(): MutableStruct = ImagePlayground(redaction)
}
