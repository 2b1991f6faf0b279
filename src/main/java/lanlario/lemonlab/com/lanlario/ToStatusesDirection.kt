package lanlario.lemonlab.com.lanlario

import android.os.Bundle
import androidx.navigation.NavDirections

/**
 * An action to the statuses screen with its category argument, as Safe Args would generate for
 * mainFragmentToStatuses, fragmentEnMainToStatuses and seeStatus.
 */
data class ToStatusesDirection(private val actionId: Int, val category: Category) : NavDirections {
    override fun getActionId(): Int = actionId

    override fun getArguments(): Bundle = Bundle().apply { putSerializable("category", category) }
}
