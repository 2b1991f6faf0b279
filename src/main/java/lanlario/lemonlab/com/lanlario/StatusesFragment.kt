/*
 * Shows the statuses for the category passed in the fragment arguments, taken either from a fixed
 * string array or from a Firestore collection of user statuses. Once the view is created, getData
 * builds a fresh adapter, fills it through ShuffledStatusesAdder or StatusesLoader, sets the
 * action bar title and attaches the adapter to the recycler. The options menu appears only for
 * array-backed categories and rebuilds the list through reorderStatuses with a new adapter.
 * getData, setUpRecycler and reorderStatuses read the view with !!, so they must run while the
 * view exists.
 */
package lanlario.lemonlab.com.lanlario

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import kotlinx.android.synthetic.main.fragment_statuses.view.*

class StatusesFragment : Fragment() {

    private fun getData() {
        view!!.progressbar_statuses.show()
        val db = FirebaseFirestore.getInstance()
        val enCollection = db.collection("en_texts")
        val arCollection = db.collection("ar_texts")
        val adapter = GroupAdapter<GroupieViewHolder>()
        val categoriesAr: Array<String> = resources.getStringArray(R.array.categoriesAr)
        val categoriesEn: Array<String> = resources.getStringArray(R.array.categoriesEn)
        // Maps each category to its display name in both languages
        val categoryNames = mutableMapOf<Category, String>()
        // arCategories and enCategories are indexed in step with these string arrays, so neither
        // array may be longer than its category list; a Category found in both lists keeps the
        // English name, because that loop runs second.
        for ((index, item) in categoriesAr.withIndex()) {
            categoryNames[arCategories[index]] = item
        }
        for ((index, item) in categoriesEn.withIndex()) {
            categoryNames[enCategories[index]] = item
        }

        val addShuffledStatuses = ShuffledStatusesAdder(this, adapter)
        val loadUsersStatuses = StatusesLoader(this, adapter)
        val args = StatusesFragmentArgs.fromBundle(arguments!!)

        val selectedCategory = args.category
        // User categories load asynchronously and add their rows later, while every other category
        // fills the adapter right away from its own string array.
        when (selectedCategory) {
            Category.UsersAr -> loadUsersStatuses(arCollection, StatusLanguage.AR)
            Category.UsersEn -> loadUsersStatuses(enCollection, StatusLanguage.EN)
            else -> {
                addShuffledStatuses(getArrayAsList(selectedCategory.arrayID))
            }
        }

        // A category missing from both name arrays falls back to the home title.
        var statusName = categoryNames[selectedCategory]
        if (statusName == null){
            statusName = getString(R.string.home)
        }
        statusName.also { setTitle(it) }

        //recycler
        setUpRecycler(adapter)
        // For user categories the query may still be running here: StatusesLoader hides the bar
        // once it answers.
        if (selectedCategory != Category.UsersAr && selectedCategory != Category.UsersEn) view!!.progressbar_statuses.hide()
    }

    // The adapter is attached before StatusesLoader answers, so rows it adds later show up in the
    // list that is already displayed.
    private fun setUpRecycler(adapter: GroupAdapter<GroupieViewHolder>){
        view!!.statusesFragmentRecyclerView.adapter = adapter
        view!!.statusesFragmentRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    private fun getArrayAsList(id: Int): MutableList<String>{
        return resources.getStringArray(id).toMutableList()
    }

    // Rebuilds the list from the category's string array, starting each time from resource order,
    // so reversing twice still gives reversed order rather than the original. A banner comes
    // before every eighth status.
    private fun reorderStatuses(category: Category, toolbarItemId: Int){
        val statusesArray = getArrayAsList(category.arrayID)
        val adapter = GroupAdapter<GroupieViewHolder>()
        view!!.statusesFragmentRecyclerView.adapter = null
        val addAdEvery = AdEveryEightCounter(adapter)
        // Any other id leaves the array in resource order and shows no toast.
        when(toolbarItemId){
            R.id.reverse -> {
                statusesArray.reverse()
                coloredToast(context!!, true, resources.getString(R.string.statusesReversed))
            }
            R.id.shuffle -> {
                statusesArray.shuffle()
                coloredToast(context!!, true, resources.getString(R.string.statusesShuffled))
            }
        }
        for (element in statusesArray){
            addAdEvery()
            adapter.add(Statuses(context!!, element, activity!!, adapter, StatusLanguage.Default))
        }
        view!!.progressbar_statuses.hide()
        view!!.statusesFragmentRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        view!!.statusesFragmentRecyclerView.adapter = adapter
    }

    private fun setTitle(title:String){
        val actionBar = (activity as AppCompatActivity).supportActionBar!!
        actionBar.title = title
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        val selectedCategory = StatusesFragmentArgs.fromBundle(arguments!!).category
        // User categories get no reorder menu, because reorderStatuses rebuilds from a string
        // array and not from the Firestore results.
        if (selectedCategory != Category.UsersAr && selectedCategory != Category.UsersEn) {
            inflater.inflate(R.menu.statuses_menu, menu)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without this, the fragment never receives onCreateOptionsMenu or onOptionsItemSelected.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_statuses, container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val selectedCategory = StatusesFragmentArgs.fromBundle(arguments!!).category
        if (item.itemId == R.id.reverse) {reorderStatuses(selectedCategory, R.id.reverse)}
        if (item.itemId == R.id.shuffle) {reorderStatuses(selectedCategory, R.id.shuffle)}
        // Every item, handled or not, is still passed to the superclass, and its result is
        // returned.
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // getData runs here rather than in onCreateView because it reads the fragment's view
        // property, which is set only after onCreateView has returned.
        getData()
        super.onViewCreated(view, savedInstanceState)
    }
}
