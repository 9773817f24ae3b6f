package showcase.module

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import skip.foundation.Bundle
import skip.lib.Array
import skip.lib.arrayOf
import skip.ui.Color
import skip.ui.LocalizedStringKey

/** The base of the app's own site and the folder of this repository that holds the playground sources. */
const val showcaseSourceURLString = "https://skip.tools/"
const val playgroundPath = "src/main/java/showcase/module/"

/** The app's resources (images, localized strings) on the classpath. */
internal val moduleBundle = Bundle("showcase/module/Resources")

internal val Bundle.Companion.module: Bundle
    get() = moduleBundle

internal fun localizedLiteral(string: String): LocalizedStringKey = LocalizedStringKey(stringLiteral = string)

/** Writes the app's messages to Android's log. */
internal class Logger(private val tag: String) {
    fun log(message: String) {
        Log.i(tag, message)
    }
}

internal val logger = Logger("showcase.module")

internal val Color.Companion.primaryYellow: Color
    get() = Color.yellow

internal val Color.Companion.accent: Color
    get() = Color.blue

enum class AlertPlaygroundError {
    failed
}

enum class FocusField {
    A, B
}

internal enum class Route {
    GridBasics
}

/** Animal names, in alphabetical order. */
internal fun animals(): Array<String> = arrayOf("Aardvark", "Bear", "Bobcat", "Camel", "Cat", "Cheetah", "Dog", "Dolphin", "Eagle", "Elephant", "Fox", "Giraffe", "Horse", "Koala", "Lion", "Monkey", "Owl", "Panda", "Rabbit", "Tiger", "Wolf", "Zebra")

/** A tap count that the views reading it follow. */
class TapCountObservable {
    var tapCount by mutableStateOf(0)
}
