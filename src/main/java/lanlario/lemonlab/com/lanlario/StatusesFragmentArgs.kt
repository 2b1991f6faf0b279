package lanlario.lemonlab.com.lanlario

import android.os.Bundle

/**
 * Hand-written equivalent of the class that the Safe Args plugin would generate.
 */
data class StatusesFragmentArgs(val category: Category) {
    companion object {
        fun fromBundle(bundle: Bundle): StatusesFragmentArgs =
            StatusesFragmentArgs(bundle.getSerializable("category") as Category)
    }
}
