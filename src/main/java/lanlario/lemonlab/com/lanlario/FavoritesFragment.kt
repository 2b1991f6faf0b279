/*
 * Shows the favorite statuses kept in one Realm `Favorites` record as a RecyclerView list mixed
 * with ads, and offers clear-all and reverse actions in an options menu. `setUp` builds the
 * `GroupAdapter` from a fresh Realm read once the view exists, while `reverseOrder` and
 * `removeAll` rebuild or empty that same adapter. Each filtered read takes the first `Favorites`
 * object and drops entries of length one or less. The interstitial loaded in `loadAd` is shown
 * after a reverse or a non-empty clear, then reloaded for the next show.
 */
package lanlario.lemonlab.com.lanlario

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.ViewHolder
import es.dmoral.toasty.Toasty
import io.realm.Realm

class FavoritesFragment : Fragment() {
    lateinit var fullScreenAd : InterstitialAd
    lateinit var adapter: GroupAdapter<ViewHolder>
    lateinit var mutableListOfFavorites: MutableList<String>
    /**
     * While false, `reverseOrder` keeps Realm's stored order, the opposite of the reversed order
     * `setUp` shows; while true it reverses, so each tap flips what is visible.
     */
    private var reverse : Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without this the fragment never gets `onCreateOptionsMenu` or `onOptionsItemSelected`.
        setHasOptionsMenu(true)

        return inflater.inflate(R.layout.fragment_favorites, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // `setUp` calls `requireView()`, which throws before the view exists, so it runs here
        // rather than in `onCreateView`.
        setUp()
        loadAd()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // This local shadows the field and is read only to decide which menu items exist.
        val mutableListOfFavorites = Realm.getDefaultInstance()
            .use { it.where(Favorites::class.java).findFirst()!!.toList() }.filter {it.length > 1}.toMutableList()


        // With an empty list the favorites menu is never inflated, so neither action is offered.
        if (mutableListOfFavorites.size == 0) {
            menu.removeItem(R.id.removeAll)
            menu.removeItem(R.id.reverseOrder)
        } else {
            inflater.inflate(R.menu.favorites_menu, menu)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    private fun loadAd() {
        // `context!!` throws if the fragment is not attached.
        fullScreenAd = InterstitialAd(context!!)
        fullScreenAd.adUnitId = "ca-app-pub-0000000000000000/0000000000"
        fullScreenAd.loadAd(AdRequest.Builder().build())
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.removeAll) {
            removeAll()
        } else if (item.itemId == R.id.reverseOrder) {
            reverseOrder()
        }
        return super.onOptionsItemSelected(item)
    }


    private fun removeAll() {

        // Runs only after the dialog is confirmed. The first read only decides whether to toast
        // and show the ad. The delete itself runs even when the list is empty, and the field is
        // then re-read without the length filter and shared through `Statuses.listOfFavorites`.
        val removeAllNow : () -> Unit  = {
            val mutableListOfFavorites = Realm.getDefaultInstance()
                .use { it.where(Favorites::class.java).findFirst()!!.toList() }.filter {it.length > 1}.toMutableList()

            if (mutableListOfFavorites.size > 0) {
                Toasty.info(context!!.applicationContext,context!!.resources.getString(R.string.removedAllStatuses), 1000
                ).show()
                fullScreenAd.show()
                fullScreenAd.loadAd(AdRequest.Builder().build())
            }

            val realm = Realm.getDefaultInstance()
            realm.beginTransaction()
            realm.where(Favorites::class.java).findFirst()!!.deleteAll()
            realm.commitTransaction()
            realm.close()

            requireView().findViewById<RecyclerView>(R.id.favRecyclerView).adapter = null

            adapter.clear()
            requireView().findViewById<AppCompatTextView>(R.id.hint_textView).show()
            requireView().findViewById<AppCompatImageView>(R.id.fav_imageView).show()


            this@FavoritesFragment.mutableListOfFavorites = Realm.getDefaultInstance()
                .use { it.where(Favorites::class.java).findFirst()!!.toList() }

            Statuses.listOfFavorites = this@FavoritesFragment.mutableListOfFavorites

        }


        // Only the positive button runs `removeAllNow`; cancel just dismisses.
        val alert = AlertDialog.Builder(activity)

        alert.setPositiveButton(context!!.getString(R.string.removeNow))  { dialog, _ ->
            removeAllNow()
            dialog.dismiss()
        }

        alert.setNegativeButton(context!!.getString(R.string.cancel)) { dialog, _ ->
            dialog.dismiss()
        }

        alert.setTitle(context!!.getString(R.string.removeAllStatuses))
        alert.setMessage(context!!.getString(R.string.areYouSure))
        alert.show()
    }


    private fun reverseOrder() {

        // Realm is re-read on every tap, so items removed since `setUp` do not come back.
        mutableListOfFavorites = Realm.getDefaultInstance()
            .use { it.where(Favorites::class.java).findFirst()!!.toList() }.filter {it.length > 1}.toMutableList()


        if(reverse) { mutableListOfFavorites.reverse() }
        reverse = !reverse

        if (mutableListOfFavorites.size == 0) {
            Toasty.info(context!!.applicationContext,context!!.resources.getString(R.string.no_favorites_yet), 1000).show()
        } else {
            // The adapter is detached and cleared, then refilled and reattached with a new layout
            // manager.
            requireView().findViewById<RecyclerView>(R.id.favRecyclerView).adapter = null
            adapter.clear()
            adapter.add(AdViewBanner())

            // `i` is pre-incremented, so a native ad lands before the 10th status and every tenth
            // one after. With 25 statuses that is banner, 9 statuses, ad, 10 statuses, ad, 6
            // statuses.
            var i = 0

            for (status in mutableListOfFavorites) {

                // insert a native ad after every ten statuses
                if (++i >= 10) {
                    adapter.add(NativeAd())
                    i = 0
                }

                adapter.add(FavoriteStatuses(
                    context!!,
                    status,
                    adapter,
                    Pair(requireView().findViewById<AppCompatTextView>(R.id.hint_textView), requireView().findViewById<AppCompatImageView>(
                        R.id.fav_imageView)))
                )

            }
            requireView().findViewById<RecyclerView>(R.id.favRecyclerView).adapter = adapter
            requireView().findViewById<RecyclerView>(R.id.favRecyclerView).layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            coloredToast(context!!, true, getString(R.string.statusesReversed))
        }

        // The interstitial is shown even when the list was empty, and a new one starts loading at
        // once for the next show.
        fullScreenAd.show()
        fullScreenAd.loadAd(AdRequest.Builder().build())

    }

    private fun setUp() {

        // Hides the empty-state text and image; the same two views are handed to every
        // `FavoriteStatuses` item.
        val hideEmptyHint: () -> Unit = {
            requireView().findViewById<AppCompatTextView>(R.id.hint_textView).hide()
            requireView().findViewById<AppCompatImageView>(R.id.fav_imageView).hide()
        }


        adapter = GroupAdapter()

        mutableListOfFavorites = Realm.getDefaultInstance()
            .use { it.where(Favorites::class.java).findFirst()!!.toList() }.filter {it.length > 1}.toMutableList()

        if (mutableListOfFavorites.size > 0) {
            hideEmptyHint()
        }

        // Reversed so the initial list runs opposite to Realm's stored order.
        mutableListOfFavorites.reverse()

        // Same counting as in `reverseOrder` but with 12. For 30 statuses there is a leading
        // banner, plus banners before the 12th and 24th statuses.
        var i = 0

        adapter.add(AdViewBanner())

        for (status in mutableListOfFavorites) {

            // insert a banner ad after every twelve statuses
            if (++i >= 12) {
                adapter.add(AdViewBanner())
                i = 0
            }

            adapter.add(FavoriteStatuses(
                context!!,
                status,
                adapter,
                Pair(
                    requireView().findViewById<AppCompatTextView>(R.id.hint_textView), requireView().findViewById<AppCompatImageView>(
                        R.id.fav_imageView))))
        }

        // The adapter is attached only after all items are added, with a vertical, non-reversed
        // layout.
        requireView().findViewById<RecyclerView>(R.id.favRecyclerView).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.favRecyclerView).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)

    }

}
