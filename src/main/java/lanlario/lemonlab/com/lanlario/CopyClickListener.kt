/*
 * Handles a tap on a favorite row's copy icon: it reads the row's text, passes it and the icon to
 * FavoriteStatuses.copyThis, then posts a CopyIconResetter 200 ms later to restore the icon.
 */
package lanlario.lemonlab.com.lanlario

import android.os.Handler
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.xwray.groupie.ViewHolder

class CopyClickListener(
    val statuses: FavoriteStatuses,
    val viewHolder: ViewHolder
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val s = viewHolder.itemView.findViewById<AppCompatTextView>(R.id.fav_status_text).text.toString()
        statuses.copyThis(s, viewHolder.itemView.findViewById<AppCompatImageView>(R.id.fav_copy))
        // Restore the copy icon shortly after showing the "copied" state
        Handler().postDelayed(CopyIconResetter(this), 200)
    }
}
