package lanlario.lemonlab.com.lanlario

import androidx.navigation.NavDirections

/**
 * Hand-written equivalent of the class that the Safe Args plugin would generate.
 */
class FragmentEnMainDirections private constructor() {
    companion object {
        fun fragmentEnMainToStatuses(category: Category): NavDirections = ToStatusesDirection(R.id.fragmentEnMainToStatuses, category)
    }
}
