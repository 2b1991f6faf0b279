package lanlario.lemonlab.com.lanlario

import android.os.Bundle

/**
 * Hand-written equivalent of the class that the Safe Args plugin would generate.
 */
data class ViewImageFragmentArgs(val imageLink: String = "") {
    companion object {
        fun fromBundle(bundle: Bundle): ViewImageFragmentArgs =
            ViewImageFragmentArgs(bundle.getString("imageLink", ""))
    }
}
