package lanlario.lemonlab.com.lanlario

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.Item
import com.xwray.groupie.ViewHolder

import es.dmoral.toasty.Toasty

import io.realm.Realm

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/*
Represents a single status item in the RecyclerView
 */
class Statuses(
    private val context: Context, private val text: String,
    private val activity: Activity, private val adapter: GroupAdapter<ViewHolder>,
    private val statusLanguage: StatusLanguage
) : Item<ViewHolder>() {

    constructor(
        context: Context, status: UserStatus, activity: Activity,
        adapter: GroupAdapter<ViewHolder>, statusLanguage: StatusLanguage,
        layoutID: Int
    ) : this(context, status.text, activity, adapter, statusLanguage) {
        // for Secondary constructor
        timePosted = status.time
        likesCount = status.likesCount
        reports = status.reports
        statusNumber = status.statusNumber
        this.layoutID = layoutID
    }

    private var layoutID = R.layout.status_item
    private var timePosted: Long = 0
    private var likesCount: Int = 0
    private var reports: Int = 0
    private var statusNumber: Int = 0

    companion object {
        var listOfFavorites = Realm.getDefaultInstance().use {
            it.where(Favorites::class.java)
                .findFirst()!!.toList()
        }
    }

    /**
     * Performs copy when user clicks on copy btn
     * @param copied the text to copy
     * @param copyButton reference to the button, to modify its look.
     */
    private fun copyThis(copied: String, copyButton: ImageView) {
        // Copying
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("label", copied))
        copyButton.setImageResource(R.drawable.ic_copied)
        copiedItem(context)
    }

    /**
     * Removes this particular status from the Realm database of saved
     * @param statusText the string of this particular status.
     */
    @SuppressLint("CheckResult")
    private fun deleteThis(statusText: String, context: Context) {
        val dbase = Realm.getDefaultInstance()
        val items = dbase.where(Favorites::class.java).findFirst()!!
        dbase.beginTransaction()
        items.deleteThis(statusText)
        dbase.commitTransaction()
        dbase.close()
        unFavItem(context)
    }

    private fun getString(id: Int): String = context.getString(id)

    /**
     * Transforms time that is in long format to a string
     */
    private fun longToTime(time: Long): String = when (time == 0L) {
        // Does not format the date if the status is default and does not include likes or time posted
        true -> ""
        else -> SimpleDateFormat("MM/dd HH:mm", Locale.getDefault()).format(Date(time))
    }

    private fun reportStatus() {
        val db = FirebaseFirestore.getInstance()
        val collectionName = when (statusLanguage) {
            StatusLanguage.AR -> "ar_texts"
            else -> "en_texts"
        }
        val databaseRef = db
            .collection(collectionName)
            .document(text.hashCode().toString())
        databaseRef.get().addOnSuccessListener {
            if (it == null) return@addOnSuccessListener
            // A status already deleted after earlier reports has no data left to report.
            val status = it.toObject(UserStatus::class.java) ?: return@addOnSuccessListener
            status.reports++
            // Only the reports field grows, so likes sent meanwhile are kept.
            databaseRef.update("reports", FieldValue.increment(1))
            if (status.reports > 3) {
                databaseRef.delete()
            }
            Toasty.info(
                context,
                getString(R.string.statusReported),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Saves this particular status to the Realm database of saved
     * @param statusText the string of this particular status.
     */
    @SuppressLint("CheckResult")
    private fun saveThis(statusText: String, context: Context): Boolean {
        // returns true if status has been successfully saved to favorites, and false otherwise
        /*
            Checks if the saving limit has been reached:
            favorites are full when no empty slot is left.
         */
        var result = true
        val dbase = Realm.getDefaultInstance()
        val items = dbase.where(Favorites::class.java).findFirst()!!
        val freeSlots = items.toList().filter{it.isEmpty()}.size
        if (freeSlots == 0) {
            Toasty.custom(
                context,
                context.resources.getString(R.string.favoritesFull),
                R.drawable.ic_error,
                Color.rgb(150, 0, 0),
                1000,
                true,
                true
            ).show()
            result = false // Unable to save more
            dbase.close()
        } else {
            dbase.beginTransaction()
            items.saveThis(statusText)
            dbase.commitTransaction()
            dbase.close()
            favItem(context)
        }
        return result
    }

    /**
     * Sends the Like to the DB, and updates UI.
     * @param textView reference to TextView, used for UI update.
     * @param dislike has status been dislike.
     */
    private fun sendLike(textView: AppCompatTextView, dislike: Boolean) {
        val db = FirebaseFirestore.getInstance()
        val collectionName = when (statusLanguage) {
            StatusLanguage.AR -> "ar_texts"
            else -> "en_texts"
        }
        val databaseRef = db
            .collection(collectionName)
            .document(text.hashCode().toString())
        val previousLikesCount = likesCount
        likesCount = when {
            (dislike && likesCount > 0) -> likesCount - 1
            else -> likesCount + 1
        }
        // Only the likes field changes, by this one step: others' likes and reports since the list
        // was loaded stay, and a status deleted meanwhile is not written back.
        databaseRef.update("likesCount", FieldValue.increment((likesCount - previousLikesCount).toLong())).addOnSuccessListener {
            textView.text = when (likesCount == 0) {
                true -> ""
                else -> "$likesCount"
            }
        }
    }

    private fun showDialog() {
        val builder = AlertDialog.Builder(activity)
        builder.setPositiveButton(getString(R.string.report)) { di, i ->
            // Above is the "yes" button
            reportStatus()
            di.dismiss()
        }

        builder.setNegativeButton(getString(R.string.cancel),
            DismissClickListener
        )

        builder.setTitle(getString(R.string.reportStatus))
        builder.setMessage(context.getString(R.string.reportStatusDialogConfirm))
        builder.show()
    }

    /*
    This block of functions is unique to the situations coming from the cloud,
    rather than the local db.
    It adds a UI Listener for long clicking to report bad/misused statuses.
    It also keeps track of the likes count for each status.
     */
    private fun usersStatus(view: View) {
        view.findViewById<ConstraintLayout>(R.id.cardView).setOnLongClickListener(
            object : View.OnLongClickListener {
                override fun onLongClick(v: View): Boolean {
                    when {
                        isConnectedToInternet(context) -> showDialog() // report dialog alert
                    }
                    return true
                }
            }
        )

        val likesView = view.findViewById<AppCompatTextView>(R.id.likesCount)
        likesView.text = when (likesCount == 0) {
            true -> ""
            else -> "$likesCount"
        }
        val timeView = view.findViewById<AppCompatTextView>(R.id.timePosted)
        timeView.text = longToTime(timePosted)
    }

    override fun bind(viewHolder: ViewHolder, position: Int) {
        val itemView = viewHolder.itemView
        val itemText = itemView.findViewById<AppCompatTextView>(R.id.status_text)
        itemText.text = text // Assigns the text of the status

        val copyBtn = itemView.findViewById<AppCompatImageView>(R.id.copy_btn)
        copyBtn.setOnClickListener(CopyClickListener(this, itemView, viewHolder))

        /*
        The code for share button.
         */
        val shareBtn = itemView.findViewById<AppCompatImageView>(R.id.share_btn)
        shareBtn.setOnClickListener(object : View.OnClickListener {
            // When user clicks on the share btn, show the share bar.
            override fun onClick(v: View?) {
                val sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(
                        Intent.EXTRA_TEXT,
                        itemView.findViewById<AppCompatTextView>(R.id.status_text).text.toString()
                    )
                    type = "text/plain"
                }
                context.startActivity(sendIntent)
            }
        })

        /*
        The code for share to app button.
         */
        val shareToWhatsBtn = itemView.findViewById<AppCompatImageView>(R.id.share_btn_toApp)
        shareToWhatsBtn.setOnClickListener(object : View.OnClickListener {
            // Sends to WhatsApp directly
            override fun onClick(v: View?) {
                val sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(
                        Intent.EXTRA_TEXT,
                        itemView.findViewById<AppCompatTextView>(R.id.status_text).text.toString()
                    )
                    type = "text/plain"
                    // Setting the package name for whatsApp
                    setPackage("com.whatsapp")
                }
                try {
                    context.startActivity(sendIntent)
                } catch (e: ActivityNotFoundException) {
                    Toasty.info(context, getString(R.string.activityNotFound), Toast.LENGTH_LONG)
                        .show()
                }
            }
        })

        /*
        The code for likes and saves button.
         */
        val likeBtn = itemView.findViewById<AppCompatImageView>(R.id.like_status_btn)
        likeBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Checks if the status is saved already
                when {
                    listOfFavorites.contains(
                        itemView.findViewById<AppCompatTextView>(
                            R.id.status_text
                        ).text.toString()
                    ) -> { // if it's already saved, then remove it
                        itemView.findViewById<AppCompatTextView>(R.id.status_text).text.toString()
                            .let {
                                deleteThis(it, context) // deleting from DB
                            }
                        itemView.findViewById<AppCompatImageView>(R.id.like_status_btn)
                            .setImageResource(R.drawable.ic_favorite)
                        listOfFavorites.remove(
                            itemView.findViewById<AppCompatTextView>(
                                R.id.status_text
                            ).text.toString()
                        )

                        when (statusLanguage) { // Send like only for ar and en
                            StatusLanguage.AR, StatusLanguage.EN -> sendLike(
                                itemView.findViewById(
                                    R.id.likesCount
                                ), true
                            )
                            else -> {
                            }
                        }
                    }
                    else -> { // if it's not saved yet, then save it
                        if (!saveThis(itemView.findViewById<AppCompatTextView>(
                                R.id.status_text
                            ).text.toString(), context)) return
                        // did not save because limit has been reached
                        itemView.findViewById<AppCompatImageView>(R.id.like_status_btn)
                            .setImageResource(R.drawable.ic_favorite_full)

                        listOfFavorites.add(
                            itemView.findViewById<AppCompatTextView>(
                                R.id.status_text
                            ).text.toString()
                        )
                        when (statusLanguage) {
                            StatusLanguage.AR, StatusLanguage.EN -> sendLike(
                                itemView.findViewById(R.id.likesCount),
                                false
                            )
                            else -> {
                            }
                        }
                    }
                }
            }
        })

        // Checks the favorites list on every bind
        // Also updates UI accordingly.
        likeBtn.setImageResource(
            when (listOfFavorites.contains(
                itemView.findViewById<AppCompatTextView>(
                    R.id.status_text
                ).text.toString()
            )) {
                true -> R.drawable.ic_favorite_full
                else -> R.drawable.ic_favorite
            }
        )

        val hideBtn = itemView.findViewById<AppCompatImageView>(R.id.hide_status_btn)
        hideBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                try {
                    adapter.remove(this@Statuses)
                } catch (e: IllegalArgumentException) {
                }
            }
        })

        /*
        When user long clicks the status (only for ar and en statuses),
        some actions are triggered, including a way to report bad statuses.
        */
        when (statusLanguage) {
            StatusLanguage.AR, StatusLanguage.EN -> usersStatus(itemView)
            else -> {
            }
        }
    }

    override fun getLayout(): Int = layoutID

    class CopyClickListener(
        private val statuses: Statuses, private val view: View,
        private val viewHolder: ViewHolder
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            statuses.copyThis(
                view.findViewById<AppCompatTextView>(R.id.status_text).text.toString(),
                viewHolder.itemView.findViewById(R.id.copy_btn)
            )
            Handler().postDelayed(ResetCopyIconTask(this), 500)
        }

        class ResetCopyIconTask(private val listener: CopyClickListener) : Runnable {
            override fun run() {
                listener.view.findViewById<AppCompatImageView>(R.id.copy_btn)
                    .setImageResource(R.drawable.ic_copy)
            }
        }
    }

    object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface?, i: Int) {
            di?.dismiss()
        }
    }
}
