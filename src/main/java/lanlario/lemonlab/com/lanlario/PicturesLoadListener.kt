/*
 * Turns each document of the "pics" query into a Picture in the shared list, then hands off to
 * AddItemsToAdapter.
 */
package lanlario.lemonlab.com.lanlario

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.QuerySnapshot

class PicturesLoadListener (private val listOfDownloadLinks: MutableList<Picture>, private val addItemsToAdapter : AddItemsToAdapter) : OnSuccessListener<QuerySnapshot> {
    override fun onSuccess(snapshot: QuerySnapshot?) {
        // A null snapshot adds nothing and never fills the adapter.
        if (snapshot == null) {
            return
        }
        for (document in snapshot.documents) {
            listOfDownloadLinks.add(document.toObject(Picture::class.java)!!)
        }
        addItemsToAdapter()
    }
}
