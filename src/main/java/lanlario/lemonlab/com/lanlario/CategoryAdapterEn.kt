/*
 * Shows the English category titles in a RecyclerView. Tapping a card navigates from the English
 * main fragment to the statuses screen with the Category found at that position.
 */
package lanlario.lemonlab.com.lanlario

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView

class CategoryAdapterEn(private val enCategories: List<Category>, private val array: Array<String>) : RecyclerView.Adapter<CategoryViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val categoryItem = LayoutInflater.from(parent.context).inflate(R.layout.category_item, parent, false)
        return CategoryViewHolder(categoryItem)
    }

    /**
     * The count follows the titles array, so enCategories must be at least as long, or a tap past
     * its end throws.
     */
    override fun getItemCount(): Int {
        return array.size
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {

        // The title and the target category share one index: array[i] names enCategories[i].
        holder.categoryText.setText(array[position])
        holder.card.setOnClickListener{
            val action = FragmentEnMainDirections.fragmentEnMainToStatuses(enCategories[position])
            it.findNavController().navigate(action)
        }

    }
}
