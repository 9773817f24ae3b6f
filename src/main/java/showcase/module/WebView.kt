/*
 * Wraps an Android platform WebView in a Compose-backed view. body builds an AndroidView whose
 * factory creates the platform view, sets its client and JavaScript flag, and loads the URL, while
 * the update callback only logs. Setting enableJavaScript is bracketed by willmutate and
 * didmutate.
 */
package showcase.module

import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
import androidx.compose.ui.viewinterop.AndroidView
import skip.foundation.URL
import skip.lib.MutableStruct
import skip.lib.sref
import skip.ui.ComposeBuilder
import skip.ui.ComposeContext
import skip.ui.ComposeView
import skip.ui.View

/** Note: must add `<INTERNET>` permission in your `AndroidManifest.xml`. */
class WebView: View, MutableStruct {
    internal val url: URL
    internal var enableJavaScript: Boolean = true
        set(newValue) {
            willmutate()
            field = newValue
            didmutate()
        }

    constructor(url: URL, enableJavaScript: Boolean = true) {
        this.url = url.sref()
        this.enableJavaScript = enableJavaScript
    }

    override fun body(): View {
        return ComposeBuilder { composectx: ComposeContext ->
            ComposeView { ctx ->
                AndroidView(factory = { context ->
                    val webViewClient = object : WebViewClient() {
                        override fun shouldOverrideUrlLoading(view: android.webkit.WebView?, request: WebResourceRequest?): Boolean {
                            return false // allow the URL to load in the webview
                        }
                    }

                    android.webkit.WebView(context).also {
                        it.webViewClient = webViewClient
                        // The flag is read only when the factory builds the view, and update does
                        // not reapply it, so a later change to enableJavaScript does not reach an
                        // existing view.
                        it.settings.javaScriptEnabled = enableJavaScript
                        it.loadUrl(url.absoluteString)
                    }
                }, modifier = ctx.modifier, update = { webView ->
                    update(webView)
                })
            }.Compose(composectx)
        }
    }

    internal fun update(webView: android.webkit.WebView) {
        logger.log("updating web view: $webView")
    }

    override var supdate: ((Any) -> Unit)? = null
    override var smutatingcount = 0
    /**
     * The copy is built through the constructor, so it starts with supdate null and smutatingcount
     * zero.
     */
    override fun scopy(): MutableStruct = WebView(url, enableJavaScript)
}
