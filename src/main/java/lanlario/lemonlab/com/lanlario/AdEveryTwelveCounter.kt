package lanlario.lemonlab.com.lanlario

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

// Adds an ad banner to the adapter after every twelve calls
class AdEveryTwelveCounter(private val adapter: GroupAdapter<GroupieViewHolder>) {
    private var position = 0
    operator fun invoke() {
        position++
        if (position >= 12) {
            adapter.add(AdViewBanner())
            // The count resets to zero, so calls 12, 24, 36… each add exactly one banner.
            position = 0
        }
    }
}
