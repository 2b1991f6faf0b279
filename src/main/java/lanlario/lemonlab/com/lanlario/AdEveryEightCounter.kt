package lanlario.lemonlab.com.lanlario

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

// Adds an ad banner to the adapter after every eight calls
class AdEveryEightCounter(private val adapter: GroupAdapter<GroupieViewHolder>) {
    private var position = 0
    operator fun invoke() {
        position++
        if (position >= 8) {
            adapter.add(AdViewBanner())
            // The count resets to zero, so calls 8, 16, 24… each add exactly one banner.
            position = 0
        }
    }
}
