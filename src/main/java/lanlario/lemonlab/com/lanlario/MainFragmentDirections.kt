package lanlario.lemonlab.com.lanlario

import androidx.navigation.NavDirections

/**
 * Hand-written equivalent of the class that the Safe Args plugin would generate.
 */
class MainFragmentDirections private constructor() {
    companion object {
        fun mainFragmentToStatuses(category: Category): NavDirections = ToStatusesDirection(R.id.mainFragmentToStatuses, category)
    }
}
