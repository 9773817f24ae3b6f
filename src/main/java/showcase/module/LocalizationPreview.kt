/*
 * Shows a localized greeting and two timestamps formatted for the environment's locale: a stored
 * date kept in saveable state, and the current time. ComposeContent restores the date state and
 * reads the locale before handing off to the superclass. Because currentLocale is lateinit, it has
 * to be assigned before formatter or body use it.
 */
package showcase.module

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable

import skip.foundation.Date
import skip.foundation.DateFormatter
import skip.foundation.Locale
import skip.lib.sref
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.EnvironmentValues
import skip.ui.LocalizedStringKey
import skip.ui.State
import skip.ui.Text
import skip.ui.VStack
import skip.ui.View

/** Previews localized text and dates for the current locale. */
internal class LocalizationPreview: View {
    /**
     * Reading this before ComposeContent assigns it throws UninitializedPropertyAccessException.
     */
    internal lateinit var currentLocale: Locale

    internal var date: Date
        get() = _date.wrappedValue.sref({ this.date = it })
        set(newValue) {
            _date.wrappedValue = newValue.sref()
        }
    /**
     * The constructor's State only supplies the initial value; ComposeContent replaces it with the
     * saved instance.
     */
    internal var _date: State<Date>

    constructor(date: Date = Date.now.sref()) {
        this._date = State(date.sref())
    }

    /**
     * Builds a new formatter on every call, so each one picks up the latest currentLocale.
     */
    internal fun formatter(dateStyle: DateFormatter.Style, timeStyle: DateFormatter.Style): DateFormatter {
        val formatter = DateFormatter()
        formatter.dateStyle = dateStyle
        formatter.timeStyle = timeStyle
        formatter.locale = currentLocale
        return formatter
    }

    @Composable override fun ComposeContent(composectx: ComposeContext) {
        // Keep the date state across recompositions and configuration changes
        val rememberedDate by rememberSaveable(stateSaver = composectx.stateSaver as Saver<State<Date>, Any>) { mutableStateOf(_date) }
        // rememberSaveable runs its initializer only once, so after the first composition a
        // different constructor date is ignored in favor of the saved one.
        _date = rememberedDate

        this.currentLocale = EnvironmentValues.shared.locale

        super.ComposeContent(composectx)
    }

    override fun body(): View {
        // The navigation title is the locale's name for its own identifier, or "???" when that
        // lookup returns null.
        return ComposeBuilder { composectx: ComposeContext ->
            VStack {
                ComposeBuilder { composectx: ComposeContext ->
                    Text(LocalizedStringKey(stringLiteral = "greeting")).Compose(composectx)

                    Text(verbatim = "Date Override: " + formatter(dateStyle = DateFormatter.Style.medium, timeStyle = DateFormatter.Style.short).string(from = date)).Compose(composectx)
                    // Date() is read each time body runs, so this line shows the time of the
                    // latest recomposition.
                    Text(verbatim = "Date Local: " + formatter(dateStyle = DateFormatter.Style.medium, timeStyle = DateFormatter.Style.medium).string(from = Date())).Compose(composectx)
                    ComposeResult.ok
                }
            }
            .navigationTitle(currentLocale.localizedString(currentLocale.identifier) ?: "???")
            .Compose(composectx)
        }
    }

}
