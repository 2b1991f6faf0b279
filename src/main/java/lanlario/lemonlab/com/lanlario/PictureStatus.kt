/*
 * A list item that shows one picture from its link. A tap navigates to a full view of it, and a
 * long press opens a dialog to report it, hide it, or cancel. Reporting looks up the document in
 * the pics collection whose ID is the link's hash code and hands it to ReportImageListener, along
 * with a RemoveImageAction that deletes pictures with enough reports. Hiding only removes this
 * item from the shared adapter and changes no stored data.
 */
package lanlario.lemonlab.com.lanlario

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import androidx.navigation.findNavController
import com.google.firebase.firestore.FirebaseFirestore
import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.picasso.Picasso
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.Item
import com.xwray.groupie.ViewHolder

class PictureStatus(
    var link: String, var context: Context, var activity: Activity,
    var adapter: GroupAdapter<ViewHolder>,
) : Item<ViewHolder>() {

    override fun bind(viewHolder: ViewHolder, position: Int) {
        Picasso.get().load(link).into(viewHolder.itemView.findViewById<RoundedImageView>(R.id.imageView))
        viewHolder.itemView.findViewById<RoundedImageView>(R.id.imageView).setOnClickListener {
            val action =
                PicturesFragmentDirections.imagesFragmentToFullView().setImageLink(link)
            it.findNavController().navigate(action)
        }
        viewHolder.itemView.findViewById<RoundedImageView>(R.id.imageView).setOnLongClickListener {
            showDialog(position)
            // Returning true consumes the long press, so the tap handler does not also fire.
            return@setOnLongClickListener true
        }
    }

    override fun getLayout() = R.layout.image_item

    private fun reportImage(position: Int) {
        val imgRef =
            FirebaseFirestore.getInstance().collection("pics").document(link.hashCode().toString())
        val removeImageFromDataBase = RemoveImageAction(this, imgRef, position)

        // Offline, the report is dropped with no message to the user.
        if (isConnectedToInternet(context)) {
            imgRef.get()
                .addOnSuccessListener(ReportImageListener(this, imgRef, removeImageFromDataBase))
        }
    }

    private fun showDialog(position: Int) {
        val builder = AlertDialog.Builder(activity)
        builder.setPositiveButton(context.getString(R.string.report)) { dialog, _ ->
            reportImage(position)
            dialog.dismiss()
        }
        builder.setNegativeButton(context.getString(R.string.cancel), DismissDialogListener)
        builder.setNeutralButton(context.getText(R.string.hideImage)) { dialog, _ ->
            adapter.remove(this)
            dialog.dismiss()
        }
        builder.setTitle(context.getString(R.string.reportImage))
        builder.setMessage(context.getString(R.string.reportImageDialogConfirm))
        builder.show()
    }
}
