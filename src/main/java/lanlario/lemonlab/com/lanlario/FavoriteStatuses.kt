/*
 * A Groupie item for one saved status, shown with the favorite_item layout. bind wires four row
 * buttons: remove, copy, share, and share to one fixed app package. Each button reads the text
 * currently shown in fav_status_text. Copy goes through CopyClickListener back into copyThis,
 * which fills the clipboard and switches the icon to ic_copied. Remove deletes the status in a
 * Realm transaction, takes the item out of the adapter, and may reveal the empty-state views.
 */
package lanlario.lemonlab.com.lanlario

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.Item
import com.xwray.groupie.ViewHolder

import es.dmoral.toasty.Toasty

import io.realm.Realm

/**
 * One row in the favorites list. Removing it updates both the stored Favorites object and
 * Statuses.listOfFavorites. When no favorite remains, show() is called on both views in `views`.
 */
class FavoriteStatuses(
    var context: Context,
    val text: String,
    val adapter: GroupAdapter<ViewHolder>,
    val views: Pair<View, View>
) : Item<ViewHolder>() {

    /**
     * Stores the string as the plain-text primary clip, then shows the copied icon on the given
     * button; CopyIconResetter later puts the normal icon back.
     */
    fun copyThis(string: String, copyButton: ImageView) {
        val clipboard: ClipboardManager =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("label", string)
        clipboard.setPrimaryClip(clip)
        copyButton.setImageResource(R.drawable.ic_copied)
        copiedItem(context)
    }

    /**
     * The !! assumes a Favorites record exists, which MainActivity.storeData creates on first run;
     * a new Realm instance is opened for each call and closed after commit.
     */
    private fun deleteThis(string: String, context: Context) {
        val realm = Realm.getDefaultInstance()
        val favorites = realm.where(Favorites::class.java).findFirst()!!
        realm.beginTransaction()
        favorites.deleteThis(string)
        Statuses.listOfFavorites.remove(string)
        realm.commitTransaction()
        realm.close()
        unFavItem(context)
    }

    override fun bind(viewHolder: ViewHolder, position: Int) {
        val textView: TextView = viewHolder.itemView.findViewById<AppCompatTextView>(R.id.fav_status_text)
        textView.text = text

        viewHolder.itemView.findViewById<AppCompatImageView>(R.id.remove_status_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Deletes by the text shown in the row; bind set that text from this item's text
                // above.
                deleteThis(viewHolder.itemView.findViewById<AppCompatTextView>(R.id.fav_status_text).text.toString(), context)
                // The row removes itself, wherever it stands now.
                adapter.remove(this@FavoriteStatuses)
                adapter.notifyItemChanged(position)
                // No favorite left in the record means the favorites list is now empty.
                if (Realm.getDefaultInstance().use { it.where(Favorites::class.java).findFirst()!!.toList() }.none { it.length > 1 }) {
                    views.first.show()
                    views.second.show()
                }
            }
        })

        viewHolder.itemView.findViewById<AppCompatImageView>(R.id.fav_copy).setOnClickListener(CopyClickListener(this, viewHolder))

        // Sends the row text to any app that accepts plain text through ACTION_SEND.
        viewHolder.itemView.findViewById<AppCompatImageView>(R.id.fav_share).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.putExtra(
                    Intent.EXTRA_TEXT,
                    viewHolder.itemView.findViewById<AppCompatTextView>(R.id.fav_status_text).text.toString()
                )
                intent.type = "text/plain"
                context.startActivity(intent)
            }
        })

        viewHolder.itemView.findViewById<AppCompatImageView>(R.id.FavShare_btn_toApp).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.putExtra(Intent.EXTRA_TEXT, viewHolder.itemView.findViewById<AppCompatTextView>(R.id.fav_status_text).text.toString())
                shareIntent.type = "text/plain"
                // setPackage limits the intent to that one app; if it is not installed,
                // startActivity throws ActivityNotFoundException, which the catch turns into a
                // toast.
                shareIntent.setPackage("com.whatsapp")
                try {
                    context.startActivity(shareIntent)
                } catch (e: ActivityNotFoundException) {
                    Toasty.info(context, context.getString(R.string.activityNotFound), Toast.LENGTH_LONG).show()
                }
            }
        })

    }

    /**
     * This layout must hold every view id that bind looks up.
     */
    override fun getLayout(): Int {
        return R.layout.favorite_item
    }

}
