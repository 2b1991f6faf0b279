/*
 * Sorts the fetched pictures newest first and adds one picture row per entry to the shared
 * adapter, with a banner placed after some rows. It then attaches the adapter to the list.
 */
package lanlario.lemonlab.com.lanlario

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

class AddItemsToAdapter(private val fragment: PicturesFragment, private val listOfDownloadLinks: MutableList<Picture>, private val adapter: GroupAdapter<GroupieViewHolder>, private val setUpAdapter : PicturesListSetup) {
    operator fun invoke() {
        if (listOfDownloadLinks.size > 1)
            listOfDownloadLinks.sortWith(
                TimeDescendingComparator()
            )

        for (i in listOfDownloadLinks.withIndex()) {
            val downloadLink = i.value.imageID
            adapter.add(PictureStatus(downloadLink, fragment.context!!, fragment.activity!!, adapter))
            // Banners follow indices 0, 5, 10 and so on, so seven pictures give P0, banner, P1 to
            // P5, banner, P6.
            if (i.index % 5 == 0)
                adapter.add(AdViewBanner())
        }

        setUpAdapter()
    }
}
