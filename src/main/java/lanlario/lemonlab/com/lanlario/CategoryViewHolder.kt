package lanlario.lemonlab.com.lanlario

import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    val categoryText: TextView = itemView.findViewById<TextView>(R.id.topic_textView)
    /**
     * cardView is resolved through the com.lemonlab.lanlario R class, not this package's
     * R.
     */
    val card: CardView = itemView.findViewById<CardView>(com.lemonlab.lanlario.R.id.cardView)
}
