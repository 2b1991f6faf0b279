/*
 * A Runnable that sets the listener's row copy icon back to ic_copy after a copy.
 */
package lanlario.lemonlab.com.lanlario

import androidx.appcompat.widget.AppCompatImageView

class CopyIconResetter(
    private val clickListener: CopyClickListener
) : Runnable {
    override fun run() {
        clickListener.viewHolder.itemView.findViewById<AppCompatImageView>(R.id.fav_copy).setImageResource(R.drawable.ic_copy)
    }
}
