/*
 * Fills the adapter with the given plain statuses in random order, shuffling the caller's list in
 * place and adding a banner before every twelfth status.
 */
package lanlario.lemonlab.com.lanlario

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

class ShuffledStatusesAdder(private val fragment: StatusesFragment, private val adapter: GroupAdapter<GroupieViewHolder>) {
    operator fun invoke(statusesArray: MutableList<String>) {
        statusesArray.shuffle()
        val addAdEvery = AdEveryTwelveCounter(adapter)
        for (status in statusesArray) {
            addAdEvery()
            adapter.add(Statuses(fragment.context!!, status, fragment.activity!!, adapter, StatusLanguage.Default))
        }
    }
}
