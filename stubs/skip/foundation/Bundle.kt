// Stand-in for the skip.foundation framework package: Bundle (resources on the Java classpath) and NSLocalizedString.
package skip.foundation

import java.util.concurrent.ConcurrentHashMap

/** The resources of a module, held on the classpath under the folder [path] (e.g. "showcase/module/Resources"). */
class Bundle(val path: String) {
    /** The classpath URL of `<path>/<name>[.ext]`, or null if there is no such resource. */
    fun url(forResource: String, withExtension: String? = null): URL? {
        val name = if (withExtension.isNullOrEmpty()) forResource else "$forResource.$withExtension"
        val resource = Bundle::class.java.classLoader?.getResource("$path/$name") ?: return null
        return URL(resource.toString())
    }

    /**
     * The translation of [forKey] from `<lang>.lproj/<table>.strings` for the default locale's
     * language, else `en.lproj`, else `Base.lproj`; otherwise [value] (if not empty) or the key.
     */
    fun localizedString(forKey: String, value: String?, table: String?): String {
        val file = (table ?: "Localizable") + ".strings"
        for (language in listOf(java.util.Locale.getDefault().language, "en", "Base")) {
            strings("$path/$language.lproj/$file")[forKey]?.let { return it }
        }
        return if (value.isNullOrEmpty()) forKey else value
    }

    override fun equals(other: Any?): Boolean = other is Bundle && other.path == path
    override fun hashCode(): Int = path.hashCode()
    override fun toString(): String = "Bundle($path)"

    companion object {
        private val tables = ConcurrentHashMap<String, Map<String, String>>()

        /** The running Android application's own bundle: `<package name as folders>/Resources`. */
        val main: Bundle
            get() {
                val application = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null) as android.app.Application?
                checkNotNull(application) { "Bundle.main needs a running Android application" }
                return Bundle(application.packageName.replace('.', '/') + "/Resources")
            }

        private fun strings(resourcePath: String): Map<String, String> = tables.getOrPut(resourcePath) {
            val text = Bundle::class.java.classLoader?.getResourceAsStream(resourcePath)
                ?.use { it.readBytes().toString(Charsets.UTF_8) }
            if (text == null) emptyMap() else parseStrings(text)
        }

        /** Parses Apple's `"key" = "value";` format, with escapes and comments. */
        private fun parseStrings(text: String): Map<String, String> {
            val result = HashMap<String, String>()
            var i = 0
            fun skipSpaceAndComments() {
                while (i < text.length) {
                    when {
                        text[i].isWhitespace() || text[i] == '\uFEFF' -> i++
                        text.startsWith("//", i) -> i = text.indexOf('\n', i).let { if (it < 0) text.length else it + 1 }
                        text.startsWith("/*", i) -> i = text.indexOf("*/", i + 2).let { if (it < 0) text.length else it + 2 }
                        else -> return
                    }
                }
            }
            fun quoted(): String? {
                skipSpaceAndComments()
                if (i >= text.length || text[i] != '"') return null
                i++
                val out = StringBuilder()
                while (i < text.length && text[i] != '"') {
                    var c = text[i++]
                    if (c == '\\' && i < text.length) {
                        c = text[i++]
                        when (c) {
                            'n' -> out.append('\n')
                            't' -> out.append('\t')
                            'r' -> out.append('\r')
                            else -> out.append(c)
                        }
                    } else {
                        out.append(c)
                    }
                }
                i++ // closing quote
                return out.toString()
            }
            fun expect(c: Char): Boolean {
                skipSpaceAndComments()
                if (i < text.length && text[i] == c) { i++; return true }
                return false
            }
            while (true) {
                val key = quoted() ?: break
                if (!expect('=')) break
                val value = quoted() ?: break
                result[key] = value
                if (!expect(';')) break
            }
            return result
        }
    }
}

fun NSLocalizedString(key: String, bundle: Bundle = Bundle.main, comment: String): String =
    bundle.localizedString(forKey = key, value = null, table = null)
