/*
 * Renders a scrolling column of text samples (a markdown literal, a verbatim string, selectable
 * text and several font, weight and colour variants) under a toggle that redacts the whole scroll
 * view. The redaction property holds value-typed state in the MutableStruct style: the getter
 * hands out an sref copy that writes back through the setter, and the setter wraps each assignment
 * in the mutation hooks. scopy goes through the private copy constructor to duplicate both fields.
 */
package showcase.module

import skip.lib.MutableStruct
import skip.lib.sref
import skip.ui.Binding
import skip.ui.Color
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.DynamicTypeSize
import skip.ui.Font
import skip.ui.LocalizedStringKey
import skip.ui.RedactionReasons
import skip.ui.ScrollView
import skip.ui.Text
import skip.ui.TextSelectability
import skip.ui.Toggle
import skip.ui.VStack
import skip.ui.View

/// Text rendering samples: markdown, selection, fonts and styles, shown with the given redaction reasons.
class TextPlayground: View, MutableStruct {
    /**
     * The getter's sref callback assigns the copy back to this property, so changes made to a
     * returned value still pass through the setter.
     */
    internal var redaction: RedactionReasons = RedactionReasons.of()
        get() = field.sref({ this.redaction = it })
        set(newValue) {
            // The incoming value is copied so that this view does not share it with the caller.
            @Suppress("NAME_SHADOWING") val newValue = newValue.sref()
            // The write is bracketed by willmutate and didmutate so the struct's mutation hooks
            // observe it.
            willmutate()
            field = newValue
            didmutate()
        }

    internal val markdownVar: String

    constructor(redaction: RedactionReasons = RedactionReasons.of()) {
        this.markdownVar = "String `var` with markdown"
        this.redaction = redaction
    }

    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            ScrollView {
                ComposeBuilder { composectx: ComposeContext ->
                    VStack {
                        // The toggle reads as on only when redaction equals placeholder exactly,
                        // so any other set passed to the constructor shows as off. Switching it
                        // off stores the empty set.
                        ComposeBuilder { composectx: ComposeContext ->
                            Toggle(LocalizedStringKey(stringLiteral = "Redaction"), isOn = Binding(get = { redaction == RedactionReasons.placeholder }, set = { it -> redaction = if (it) RedactionReasons.placeholder else RedactionReasons.of() })).Compose(composectx)

                            // Markdown via the string-literal init.
                            Text(LocalizedStringKey(stringLiteral = "**Bold**, *italic*, ~~strike~~, and a [link](https://skip.tools).")).Compose(composectx)
                            // Because the text is verbatim, the backticks in markdownVar show as
                            // literal characters instead of being styled like the literal above.
                            Text(verbatim = markdownVar).Compose(composectx)

                            Text(LocalizedStringKey(stringLiteral = "Select me: I should be draggable to copy")).textSelection(TextSelectability.enabled).Compose(composectx)
                            Text(LocalizedStringKey(stringLiteral = "Largest Blue Bold Monospaced")).font(Font.largeTitle).bold().monospaced().foregroundStyle(Color.blue).Compose(composectx)
                            Text(LocalizedStringKey(stringLiteral = "Subheadline Italic")).font(Font.subheadline).italic().Compose(composectx)
                            Text(LocalizedStringKey(stringLiteral = "Rounded Title")).font(Font.system(size = 24.0, design = Font.Design.rounded)).Compose(composectx)
                            Text(LocalizedStringKey(stringLiteral = "Serif Body")).font(Font.system(size = 17.0, design = Font.Design.serif)).Compose(composectx)
                            // dynamicTypeSize pins this text to the large size whatever the user's
                            // text-size setting is.
                            Text(LocalizedStringKey(stringLiteral = "Large ignoring dynamic size")).font(Font.system(size = 20.0)).dynamicTypeSize(DynamicTypeSize.large).Compose(composectx)
                            Text(LocalizedStringKey(stringLiteral = "Mono weight color")).monospaced()
                                .fontWeight(Font.Weight.semibold).foregroundStyle(Color.green).Compose(composectx)
                            ComposeResult.ok
                        }
                    }
                    .padding()
                    .Compose(composectx)
                    ComposeResult.ok
                }
            }
            .redacted(redaction)
            .toolbar {
                ComposeBuilder { composectx: ComposeContext ->
                    ComposeResult.ok
                }
            }
            .Compose(composectx)
        }
    }

    private constructor(copy: MutableStruct) {
        // The cast throws if scopy ever passes something that is not a TextPlayground.
        @Suppress("NAME_SHADOWING", "UNCHECKED_CAST") val copy = copy as TextPlayground
        this.redaction = copy.redaction
        this.markdownVar = copy.markdownVar
    }

    override var supdate: ((Any) -> Unit)? = null
    override var smutatingcount = 0
    /**
     * The copy is built through the private constructor, so it carries the current redaction and
     * markdownVar values.
     */
    override fun scopy(): MutableStruct = TextPlayground(this as MutableStruct)
}
