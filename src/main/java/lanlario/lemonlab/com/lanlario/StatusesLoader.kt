package lanlario.lemonlab.com.lanlario

import android.widget.Toast
import com.google.firebase.firestore.CollectionReference
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import es.dmoral.toasty.Toasty
import kotlinx.android.synthetic.main.fragment_statuses.view.*

class StatusesLoader(val fragment: StatusesFragment, val adapter: GroupAdapter<GroupieViewHolder>) {
    operator fun invoke(collection: CollectionReference, language: StatusLanguage) {
        val listOfUserStatuses = mutableListOf<UserStatus>()
        // The action and the listener share this one list, so the action sees what the listener
        // collects.
        val sendToAdapter = SendToAdapterAction(this, listOfUserStatuses, language)
        // On failure nothing is added, not even the leading banner, and a message shows. Either
        // way the loading bar goes once the query has answered.
        collection.get().addOnSuccessListener(SnapshotSuccessListener(this, listOfUserStatuses, sendToAdapter))
            .addOnCompleteListener { fragment.view?.progressbar_statuses?.hide() }
            .addOnFailureListener { fragment.context?.let { Toasty.error(it, it.getString(R.string.cannotLoadStatuses), Toast.LENGTH_SHORT).show() } }
    }
}
