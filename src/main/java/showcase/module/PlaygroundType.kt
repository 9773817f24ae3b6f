/*
 * Lists every playground with its display title and a system image name, and maps each case to the
 * screen it opens. The order of the declarations is the order allCases returns, because allCases
 * copies values() into a skip Array. The playground getter is an exhaustive when with no else
 * branch, so a new case does not compile until it gets a branch there. Each read of the getter
 * builds new view objects and caches nothing. A few branches wrap the view, either putting an
 * observable into its environment or registering a navigation destination.
 */
package showcase.module

import skip.lib.Array
import skip.lib.arrayOf
import skip.ui.View

/** The playgrounds the app lists, in this order; each title is unique. */
enum class PlaygroundType(val title: String, val systemImage: String) {
    /**
     * The titles also act as lookup keys: the UI tests open a playground by its exact title, such
     * as Toggle or Text Field, so renaming a title breaks those tests. Only the titles are
     * distinct; several image names repeat.
     */
    accessibility("Accessibility", "hand.raised"),
    alert("Alert", "exclamationmark.triangle"),
    background("Background", "square.fill"),
    confirmationDialog("Confirmation Dialog", "list.bullet.rectangle"),
    /**
     * emptyItemsList and emptyList are separate cases with different titles. Their shared
     * list.bullet image is one of several repeats, so systemImage cannot identify a case.
     */
    emptyItemsList("Empty Items List", "list.bullet"),
    emptyList("Empty List", "list.bullet"),
    environmentObject("Environment Object", "leaf"),
    fixedWidthColumnsTable("Fixed Width Columns Table", "tablecells"),
    focusState("Focus State", "scope"),
    forEachContentList("ForEach Content List", "list.number"),
    frame("Frame", "square.dashed"),
    geometryReader("Geometry Reader", "ruler"),
    graphics("Graphics", "paintbrush"),
    hiddenBackgroundList("Hidden Background List", "list.bullet"),
    hiddenBackgroundPlainStyleList("Hidden Background Plain Style List", "list.bullet"),
    horizontalScrollView("Horizontal ScrollView", "arrow.left.and.right"),
    icon("Icon", "star"),
    image("Image", "photo"),
    lazyVGridAdaptive("LazyVGrid Adaptive", "square.grid.3x3"),
    lazyVGridSectioned("LazyVGrid Sectioned", "square.grid.3x3"),
    lazyVGridTrailing("LazyVGrid Trailing", "square.grid.3x3"),
    lazyVStack("LazyVStack", "square.stack"),
    lazyVStackSearchable("LazyVStack Searchable", "magnifyingglass"),
    link("Link", "link"),
    listSearchable("List Searchable", "magnifyingglass"),
    localization("Localization", "globe"),
    map("Map", "map"),
    menu("Menu", "filemenu.and.selection"),
    navigationStack("Navigation Stack", "arrow.right.square"),
    observable("Observable", "eye"),
    onSubmit("On Submit", "return"),
    plainStyleList("Plain Style List", "list.bullet"),
    plainStyleSectionedEditActionsList("Plain Style Sectioned Edit Actions List", "list.bullet"),
    plainStyleSectionedList("Plain Style Sectioned List", "list.bullet"),
    positionedList("Positioned List", "list.bullet"),
    progressView("Progress View", "hourglass"),
    redacted("Redacted", "eye.slash"),
    safeArea("Safe Area", "rectangle.inset.filled"),
    scrollViewReaderLazyHStack("ScrollViewReader LazyHStack", "arrow.left.and.right"),
    scrollViewReaderList("ScrollViewReader List", "arrow.up.and.down"),
    sectionedList("Sectioned List", "list.bullet"),
    secureField("Secure Field", "lock"),
    selectionTable("Selection Table", "tablecells"),
    shape("Shape", "circle"),
    spacer("Spacer", "arrow.left.and.right"),
    text("Text", "textformat"),
    textField("Text Field", "character.cursor.ibeam"),
    toggle("Toggle", "switch.2"),
    toolbar("Toolbar", "wrench"),
    verticalScrollView("Vertical ScrollView", "arrow.up.and.down"),
    videoList("Video List", "play.rectangle"),
    webView("WebView", "globe"),
    zIndex("ZIndex", "square.3.layers.3d");

    /** The playground's screen. */
    val playground: View
        get() = when (this) {
            // A new view instance is built on every read of this property. Two reads give two
            // independent screens that share no state.
            accessibility -> AccessibilityPlayground()
            alert -> AlertPlayground()
            background -> BackgroundPlayground()
            confirmationDialog -> ConfirmationDialogPlayground()
            emptyItemsList -> EmptyItemsListPlayground()
            emptyList -> EmptyListPlayground()
            // Each read makes a new TapCountObservable, with tapCount starting at 0, and puts it
            // into the view's environment. In the Environment Object test the environment count
            // and the binding count rise together, to 1 and then to 2. This shows that both views
            // read this one instance.
            environmentObject -> StatePlaygroundEnvironmentObjectView().environmentObject(TapCountObservable())
            fixedWidthColumnsTable -> FixedWidthColumnsTablePlayground()
            focusState -> FocusStatePlayground()
            forEachContentList -> ForEachContentListPlayground()
            frame -> FramePlayground()
            geometryReader -> GeometryReaderPlayground()
            graphics -> GraphicsPlayground()
            hiddenBackgroundList -> HiddenBackgroundListPlayground()
            hiddenBackgroundPlainStyleList -> HiddenBackgroundPlainStyleListPlayground()
            horizontalScrollView -> HorizontalScrollViewPlayground()
            icon -> IconPlayground()
            image -> ImagePlayground()
            lazyVGridAdaptive -> LazyVGridAdaptiveView()
            lazyVGridSectioned -> LazyVGridSectionedView()
            lazyVGridTrailing -> LazyVGridTrailingView()
            // Registers a destination for Route values on top of LazyVStackView. Pushing
            // Route.GridBasics shows LazyVGridFlexibleView. The inner when has a branch only for
            // GridBasics, the only Route case, so any new Route case needs its own branch here.
            lazyVStack -> LazyVStackView().navigationDestination(Route::class) { route -> when (route) { Route.GridBasics -> LazyVGridFlexibleView() } }
            lazyVStackSearchable -> LazyVStackSearchablePlayground()
            link -> LinkPlayground()
            listSearchable -> ListSearchablePlayground()
            localization -> LocalizationPreview()
            map -> MapPlayground()
            menu -> MenuPlayground()
            navigationStack -> NavigationStackPlayground()
            observable -> ObservablePlayground()
            onSubmit -> OnSubmitPlayground()
            plainStyleList -> PlainStyleListPlayground()
            plainStyleSectionedEditActionsList -> PlainStyleSectionedEditActionsListPlayground()
            plainStyleSectionedList -> PlainStyleSectionedListPlayground()
            positionedList -> PositionedListPlayground()
            progressView -> ProgressViewPlayground()
            redacted -> RedactedPlayground()
            safeArea -> SafeAreaPlainList()
            scrollViewReaderLazyHStack -> ScrollViewReaderLazyHStackPlayground()
            scrollViewReaderList -> ScrollViewReaderListPlayground()
            sectionedList -> SectionedListPlayground()
            secureField -> SecureFieldPlayground()
            selectionTable -> SelectionTablePlayground()
            shape -> ShapePlayground()
            spacer -> SpacerPlayground()
            text -> TextPlayground()
            textField -> TextFieldPlayground()
            toggle -> TogglePlayground()
            toolbar -> ToolbarPlayground()
            verticalScrollView -> VerticalScrollViewPlayground()
            videoList -> ScrollingVideoList()
            webView -> WebViewPlayground()
            zIndex -> ZIndexPlayground()
        }

    companion object {
        /**
         * Builds a new Array on each read, in declaration order, so a caller that changes it does
         * not affect other reads.
         */
        val allCases: Array<PlaygroundType>
            get() = arrayOf(*values())
    }
}
