/*
 * Turns the loaded user statuses into adapter rows: it sorts them, puts a banner first, then adds
 * each status as a row with a banner after every fifteenth one.
 */
package lanlario.lemonlab.com.lanlario

class SendToAdapterAction(private val loader: StatusesLoader, private val listOfUserStatuses: MutableList<UserStatus>, private val statusLanguage: StatusLanguage) {
    operator fun invoke() {
        if(listOfUserStatuses.size > 1){
            // Entries with the same statusNumber fall back to the larger time first; the sort is
            // skipped for zero or one entry, which need no order.
            listOfUserStatuses.sortWith(
                compareByDescending<UserStatus> { it.statusNumber }.thenByDescending { it.time }
            )
        }
        var position = 0
        fun addCounted(){
            position ++
            if (position >= 15){
                loader.adapter.add(AdViewBanner())
                position = 0
            }
        }
        // With 30 statuses the adapter gets a banner, 15 rows, a banner, 15 rows and a closing
        // banner, which makes 33 items.
        loader.adapter.add(AdViewBanner())
        for (eachStatus in listOfUserStatuses){
            loader.adapter.add(Statuses(
                loader.fragment.context!!,
                eachStatus,
                loader.fragment.activity!!,
                loader.adapter,
                statusLanguage,
                R.layout.user_status_item
            ))
            addCounted()
        }
    }
}
