/*
 * Collects each document of a query result as a UserStatus into the shared list, then hands that
 * list to the adapter action.
 */
package lanlario.lemonlab.com.lanlario

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.firestore.QuerySnapshot

class SnapshotSuccessListener(private val loader: StatusesLoader, private val listOfUserStatuses: MutableList<UserStatus>, private val sendToAdapter: SendToAdapterAction ): OnSuccessListener<QuerySnapshot> {
    override fun onSuccess(snapshot: QuerySnapshot?) {
        if (snapshot == null) return
        for (eachSnapshot in snapshot.documents) {
            listOfUserStatuses.add(eachSnapshot.toObject(UserStatus::class.java)!!)
        }
        // SendToAdapterAction reads the fragment's context and activity with !!, so it only runs
        // while the view still exists.
        if (loader.fragment.view != null){
            sendToAdapter()
        }
    }
}
