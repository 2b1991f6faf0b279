/*
 * Attaches the filled adapter to the pictures RecyclerView with a vertical, top-to-bottom
 * LinearLayoutManager.
 */
package lanlario.lemonlab.com.lanlario

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

class PicturesListSetup(private val fragment: PicturesFragment, private val adapter: GroupAdapter<GroupieViewHolder>) {
    operator fun invoke() {
        // The collection arrives asynchronously, so the view may already be gone, and requireView
        // would throw.
        if (fragment.view == null) {
            return
        }
        fragment.requireView().findViewById<RecyclerView>(R.id.picturesRecyclerView).adapter = adapter
        fragment.requireView().findViewById<RecyclerView>(R.id.picturesRecyclerView).layoutManager =
            LinearLayoutManager(fragment.requireContext(), RecyclerView.VERTICAL, false)
    }
}
