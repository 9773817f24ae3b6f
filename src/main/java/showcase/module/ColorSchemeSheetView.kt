/*
 * Presents a sheet with three coloured list rows inside a navigation stack: a greeting row, a
 * greeting row with an Apply button that closes the sheet, and a row whose segmented picker reads
 * and writes the preferred colour scheme string. That string lives in a State wrapper.
 * ComposeContent swaps the wrapper for one kept by rememberSaveable and captures the environment's
 * dismiss action before handing off to the superclass. The closures built in body therefore see
 * the saved wrapper and a set dismiss action.
 */
package showcase.module

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import skip.ui.Binding
import skip.ui.Button
import skip.ui.Color
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.DismissAction
import skip.ui.EnvironmentValues
import skip.ui.HStack
import skip.ui.List
import skip.ui.LocalizedStringKey
import skip.ui.NavigationStack
import skip.ui.Picker
import skip.ui.PickerStyle
import skip.ui.Spacer
import skip.ui.State
import skip.ui.Text
import skip.ui.View

private class ColorSchemeSheetView(preferredColorScheme: String = ""): View {
    /**
     * Reads and writes go through the State wrapper, so this property and the picker binding
     * always touch the same stored value.
     */
    internal var preferredColorScheme: String
        get() = _preferredColorScheme.wrappedValue
        set(newValue) {
            _preferredColorScheme.wrappedValue = newValue
        }
    /**
     * The instance created here only seeds the first composition; ComposeContent replaces it with
     * the remembered one.
     */
    internal var _preferredColorScheme: State<String> = State(preferredColorScheme)
    /**
     * Assigned in ComposeContent. Invoking the Apply action before that would throw
     * UninitializedPropertyAccessException.
     */
    internal lateinit var dismiss: DismissAction

    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            NavigationStack { ->
                ComposeBuilder { composectx: ComposeContext ->
                    List { ->
                        ComposeBuilder { composectx: ComposeContext ->
                            HStack { ->
                                ComposeBuilder { composectx: ComposeContext ->
                                    Text(LocalizedStringKey(stringLiteral = "Hello World!")).padding(16.0).Compose(composectx)
                                    ComposeResult.ok
                                }
                            }
                            .listRowBackground(Color.green)
                            .Compose(composectx)

                            HStack { ->
                                ComposeBuilder { composectx: ComposeContext ->
                                    Text(LocalizedStringKey(stringLiteral = "Hello World!")).padding(16.0).Compose(composectx)
                                    Spacer().Compose(composectx)
                                    // The picker binding has already written the selection, so
                                    // Apply only closes the sheet.
                                    Button(LocalizedStringKey(stringLiteral = "Apply"), action = { -> dismiss() }).Compose(composectx)
                                    ComposeResult.ok
                                }
                            }
                            .listRowBackground(Color.green)
                            .Compose(composectx)

                            HStack { ->
                                ComposeBuilder { composectx: ComposeContext ->
                                    Text(LocalizedStringKey(stringLiteral = "Light")).padding(16.0).Compose(composectx)
                                    Spacer().Compose(composectx)
                                    // The getter and setter use _preferredColorScheme directly.
                                    // For example, tapping the Dark segment stores "dark", and a
                                    // later read returns "dark".
                                    Picker(LocalizedStringKey(stringLiteral = "Color Scheme"), selection = Binding({ _preferredColorScheme.wrappedValue }, { it -> _preferredColorScheme.wrappedValue = it })) { ->
                                        ComposeBuilder { composectx: ComposeContext ->
                                            Text(LocalizedStringKey(stringLiteral = "Dark"))
                                                .tag("dark")
                                                .Compose(composectx)
                                            Text(LocalizedStringKey(stringLiteral = "Light"))
                                                .tag("light")
                                                .Compose(composectx)
                                            // The empty tag equals the constructor's default
                                            // argument, so a sheet created without one starts with
                                            // this segment selected.
                                            Text(LocalizedStringKey(stringLiteral = "Use System"))
                                                .tag("")
                                                .Compose(composectx)
                                            ComposeResult.ok
                                        }
                                    }
                                    .pickerStyle(PickerStyle.segmented)
                                    .Compose(composectx)
                                    ComposeResult.ok
                                }
                            }
                            .listRowBackground(Color.yellow)
                            .Compose(composectx)
                            ComposeResult.ok
                        }
                    }
                    .navigationTitle(Text(LocalizedStringKey(stringLiteral = "Change Color Scheme"), comment = ""))
                    .Compose(composectx)
                    ComposeResult.ok
                }
            }.Compose(composectx)
        }
    }

    @Composable
    override fun ComposeContent(composectx: ComposeContext) {
        // Keep the state object across recompositions and configuration changes
        val rememberedpreferredColorScheme by rememberSaveable(stateSaver = composectx.stateSaver as Saver<State<String>, Any>) { mutableStateOf(_preferredColorScheme) }
        // Rebinding the field makes body's binding and the property accessors use the saved
        // wrapper instead of the one created with this view instance.
        _preferredColorScheme = rememberedpreferredColorScheme

        // Read during composition so the Apply action closes whatever presentation currently hosts
        // this view.
        this.dismiss = EnvironmentValues.shared.dismiss

        // Must run after both assignments above, so the composed body captures the remembered
        // state and an initialized dismiss action.
        super.ComposeContent(composectx)
    }
}
