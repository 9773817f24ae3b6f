package showcase.module

import skip.lib.Array
import skip.lib.arrayOf
import skip.ui.Image

/** Icons that ship as images in the app's resources; the raw value is the image name. */
internal enum class MaterialIcon(val rawValue: String) {
    house("house"),
    star("star"),
    heart("heart"),
    bell("bell"),
    person("person");

    val image: Image
        get() = Image(rawValue, bundle = null)

    companion object {
        val allCases: Array<MaterialIcon>
            get() = arrayOf(*values())
    }
}
