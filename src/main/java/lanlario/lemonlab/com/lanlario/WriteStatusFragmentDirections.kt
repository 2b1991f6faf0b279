package lanlario.lemonlab.com.lanlario

import androidx.navigation.NavDirections

/**
 * Hand-written equivalent of the class that the Safe Args plugin would generate.
 */
class WriteStatusFragmentDirections private constructor() {
    companion object {
        fun seeStatus(category: Category): NavDirections = ToStatusesDirection(R.id.seeStatus, category)
    }
}
