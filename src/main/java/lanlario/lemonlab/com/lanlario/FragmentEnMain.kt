/*
 * A fragment that lists the English categories in a two-column grid and has a translate menu item
 * that swaps the label array. The translated flag records which array is on screen. onViewCreated
 * starts untranslated through setUpAdapter, and each translate tap rebuilds the adapter with the
 * other array and flips the flag. setHasOptionsMenu in onCreateView is what makes
 * onCreateOptionsMenu run.
 */
package lanlario.lemonlab.com.lanlario

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class FragmentEnMain : Fragment() {

    /**
     * True while the categoriesEnTranslated labels are shown; it goes back to false each time the
     * view is created, since onViewCreated calls setUpAdapter.
     */
    var translated = false

    /**
     * Both setups build a two-column grid from enCategories. Only the label array passed to
     * CategoryAdapterEn differs.
     */
    private fun reSetUpAdapterWithTranslatedItems() {
        // The old adapter is cleared before a new layout manager and adapter are set on the same
        // RecyclerView.
        requireView().findViewById<RecyclerView>(R.id.EnMainFragmentRecyclerView).adapter = null
        val layoutManager = GridLayoutManager(context, 2)
        val categoriesList = enCategories
        val categoriesStrings = resources.getStringArray(R.array.categoriesEnTranslated)
        val itemsAdapter = CategoryAdapterEn(categoriesList, categoriesStrings)
        requireView().findViewById<RecyclerView>(R.id.EnMainFragmentRecyclerView).layoutManager =
            layoutManager
        requireView().findViewById<RecyclerView>(R.id.EnMainFragmentRecyclerView).adapter =
            itemsAdapter
        translated = true
    }

    private fun setUpAdapter() {
        requireView().findViewById<RecyclerView>(R.id.EnMainFragmentRecyclerView).adapter = null
        val categoriesList = enCategories
        val categoriesStrings = resources.getStringArray(R.array.categoriesEn)
        val itemsAdapter = CategoryAdapterEn(categoriesList, categoriesStrings)
        requireView().findViewById<RecyclerView>(R.id.EnMainFragmentRecyclerView).layoutManager =
            GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.EnMainFragmentRecyclerView).adapter =
            itemsAdapter
        translated = false
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.en_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_en_main, container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // On the first tap translated is false, so the translated labels appear; the next tap
        // switches back, and so on, one toggle per tap.
        if (item.itemId == R.id.translate && !translated) {
            reSetUpAdapterWithTranslatedItems()
        } else if (item.itemId == R.id.translate) {
            setUpAdapter()
        }
        // The call still goes on to super whichever branch ran, so the base class decides the
        // returned value.
        return super.onOptionsItemSelected(item)
    }

    /**
     * requireView is safe to call inside setUpAdapter here because the view from onCreateView
     * already exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setUpAdapter()
        super.onViewCreated(view, savedInstanceState)
    }
}
