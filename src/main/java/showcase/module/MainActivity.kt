package showcase.module

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import skip.ui.ComposeContext

/** The launcher activity: shows RootView. */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        modules.activity = this
        setContent {
            MaterialTheme {
                Surface {
                    RootView().Compose(ComposeContext())
                }
            }
        }
    }

    override fun onDestroy() {
        if (modules.activity === this) modules.activity = null
        super.onDestroy()
    }
}

/** The app's modules as a whole; dismiss() goes back from the screen that is showing. */
internal class Modules {
    internal var activity: ComponentActivity? = null

    fun dismiss() {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }
}

internal val modules = Modules()
