package lanlario.lemonlab.com.lanlario

import com.google.firebase.firestore.CollectionReference
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

class StatusesLoader(val fragment: StatusesFragment, val adapter: GroupAdapter<GroupieViewHolder>) {
    operator fun invoke(collection: CollectionReference, language: StatusLanguage) {
        val listOfUserStatuses = mutableListOf<UserStatus>()
        // The action and the listener share this one list, so the action sees what the listener
        // collects.
        val sendToAdapter = SendToAdapterAction(this, listOfUserStatuses, language)
        // Only success is handled. On failure nothing is added, not even the leading banner.
        collection.get().addOnSuccessListener(SnapshotSuccessListener(this, listOfUserStatuses, sendToAdapter))
    }
}
