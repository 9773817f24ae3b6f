/*
 * Builds a scrollable screen with a menu whose two buttons increment or reset a counter, and shows
 * the current count below it. The count lives in a State wrapper that the primaryActionCount
 * property reads and writes. ComposeContent swaps that wrapper for a saveable remembered one
 * before the body composes, so the menu buttons change state that outlives recomposition. Each
 * ComposeBuilder block composes its children in order and returns ComposeResult.ok, and the
 * toolbar adds a Back button in the navigation placement.
 */
package showcase.module

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable

import skip.ui.Button
import skip.ui.ButtonStyle
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeResult
import skip.ui.Font
import skip.ui.Group
import skip.ui.HorizontalAlignment
import skip.ui.Menu
import skip.ui.MenuStyle
import skip.ui.ScrollView
import skip.ui.ShapeStyle
import skip.ui.Spacer
import skip.ui.State
import skip.ui.Text
import skip.ui.ToolbarItem
import skip.ui.ToolbarItemPlacement
import skip.ui.VStack
import skip.ui.View

internal class MenuPlayground: View {
	override fun body(): View {
		return ComposeBuilder { composectx: ComposeContext ->
			ScrollView {
				ComposeBuilder { composectx: ComposeContext ->
					VStack(alignment = HorizontalAlignment.leading, spacing = 0.0) {
						ComposeBuilder { composectx: ComposeContext ->
							Group {
								ComposeBuilder { composectx: ComposeContext ->
									SectionHeader(title = "Menu").Compose(composectx)
									Text(localizedLiteral("Tap the label button to open the menu; actions are dispatched back through the modifier chain."))
										.font(Font.footnote).foregroundStyle(ShapeStyle.secondary).Compose(composectx)
									// The menu gets both a button menu style and a prominent
									// bordered button style, so its label renders as a tappable
									// button, and its two actions write the counter that the
									// headline text below reads.
									Menu(content = {
										ComposeBuilder { composectx: ComposeContext ->
											Button(localizedLiteral("Increment counter")) { primaryActionCount += 1 }.buttonStyle(ButtonStyle.bordered).Compose(composectx)
											// Assigning zero writes through the shared state, so
											// after three increments the headline drops from 3
											// back to 0.
											Button(localizedLiteral("Reset counter")) { primaryActionCount = 0 }.buttonStyle(ButtonStyle.bordered).Compose(composectx)
											ComposeResult.ok
										}
									}, label = {
										ComposeBuilder { composectx: ComposeContext ->
											Text(localizedLiteral("Open menu")).Compose(composectx)
											ComposeResult.ok
										}
									}).menuStyle(MenuStyle.button).buttonStyle(ButtonStyle.borderedProminent).Compose(composectx)
									ComposeResult.ok
								}
							}.Compose(composectx)
							// The fixed 24.0 height keeps a constant gap between the menu group
							// and the counter readout.
							Spacer().frame(height = 24.0).Compose(composectx)
							Text(localizedLiteral("主要アクション: ${primaryActionCount}")).font(Font.headline).Compose(composectx)
							Text(localizedLiteral("Use the Compose menu surface to exercise the shared menu path.")).font(Font.footnote).foregroundStyle(ShapeStyle.secondary).Compose(composectx)
							ComposeResult.ok
						}
					}.padding().Compose(composectx)
					ComposeResult.ok
				}
			}.toolbar {
				ComposeBuilder { composectx: ComposeContext ->
					ToolbarItem(placement = ToolbarItemPlacement.navigation) {
						ComposeBuilder { composectx: ComposeContext ->
							Button(localizedLiteral("Back")) { modules.dismiss() }.Compose(composectx)
							ComposeResult.ok
						}
					}.Compose(composectx)
					ComposeResult.ok
				}
			}.Compose(composectx)
		}
	}

	/**
	 * The getter and setter go through the wrapper, so the button closures change the same state
	 * the body reads.
	 */
	internal var primaryActionCount: Int
		get() {
			return _primaryActionCount.wrappedValue
		}
		set(newValue) {
			_primaryActionCount.wrappedValue = newValue
		}
	internal var _primaryActionCount: State<Int>

	/**
	 * The argument only seeds the wrapper, and it defaults to 0.
	 */
	constructor(primaryActionCount: Int = 0) {
		_primaryActionCount = State(initialValue = primaryActionCount)
	}

	@Composable
	override fun ComposeContent(composectx: ComposeContext) {
		// Keep the counter state across recompositions and configuration changes
		val rememberedprimaryActionCount by rememberSaveable(stateSaver = composectx.stateSaver as Saver<State<Int>, Any>) { mutableStateOf(_primaryActionCount) }
		// This must come before super.ComposeContent composes the body, so the body and its
		// buttons use the remembered state. On first composition the initializer wraps the
		// constructor's State, which keeps the seed value.
		_primaryActionCount = rememberedprimaryActionCount
		super.ComposeContent(composectx)
	}
}
