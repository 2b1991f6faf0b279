/*
 * Shows the shared picture list and drives image uploads. Once the view exists, it checks
 * connectivity. When online, it wires the upload button and fetches the "pics" collection into a
 * Groupie adapter; when offline, it hides the button and shows a message. A picked image comes
 * back through onActivityResult, where on-device labeling decides whether it may be uploaded. The
 * public fields are the state that the dialog listeners and upload actions read and reset.
 */
package lanlario.lemonlab.com.lanlario

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.ml.vision.FirebaseVision
import com.google.firebase.ml.vision.common.FirebaseVisionImage
import com.squareup.picasso.Picasso
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import es.dmoral.toasty.Toasty
import kotlin.random.Random

class PicturesFragment : Fragment() {
    private lateinit var fullScreenAd : InterstitialAd
    /**
     * Null means nothing is chosen. Opening the dialog, cancelling it, a rejected label and a
     * finished upload all set it back to null.
     */
    var imageUri: Uri? = null
    /**
     * Only set true after a picked image passes the label check.
     */
    var imageOKtoUpload: Boolean = false
    /**
     * ShowUploadDialog sets both views each time the dialog opens, and onActivityResult uses them
     * to preview the image and relabel the button.
     */
    var dialogChosenImageView: ImageView? = null
    var dialogOkayButton: Button? = null

    private fun checkConnection() {
        if (isConnectedToInternet(context!!)) {
            getDownloadLinksAndSetImageUploader()
        }
        else {
            hideFABAndShowMessage()
        }
    }

    /**
     * PicturesLoadListener fills the list, and AddItemsToAdapter sorts and reads it. The same
     * adapter goes to PicturesListSetup, which attaches it once it is filled.
     */
    private fun getDownloadLinksAndSetImageUploader() {
        //activate image uploader
        setUpImageUploader()
        //download operations
        val listOfDownloadLinks = mutableListOf<Picture>()
        val adapter = GroupAdapter<GroupieViewHolder>()
        val setUpAdapter = PicturesListSetup(this, adapter)

        val onLoadDownloadLinks = PicturesLoadListener(listOfDownloadLinks, AddItemsToAdapter(this, listOfDownloadLinks, adapter, setUpAdapter))
        val referenceToDownloadLinks = FirebaseFirestore.getInstance().collection("pics")
        referenceToDownloadLinks.get()
            .addOnSuccessListener(onLoadDownloadLinks)
    }

    private fun hideFABAndShowMessage() {
        view!!.findViewById<FloatingActionButton>(R.id.uploadImageButton).hide()
        view!!.findViewById<AppCompatTextView>(R.id.noConnectionTextView).show()
    }

    /**
     * One PickImageAction instance serves both the dialog and UploadOrPickAction. The button click
     * only opens the dialog, and the upload starts from there.
     */
    private fun setUpImageUploader() {
        val getImage = PickImageAction(this)
        val uploadImage = UploadImageAction(this)
        val userReadyToUpload = UploadOrPickAction(this, uploadImage, getImage)
        val showUploadDialog = ShowUploadDialog(this, getImage, userReadyToUpload)
        val uploadButtonClickListener = UploadButtonClickListener(showUploadDialog)
        val uploadImageButton = view!!.findViewById<FloatingActionButton>(R.id.uploadImageButton)
        uploadImageButton.setOnClickListener(uploadButtonClickListener)
    }

    private fun loadAd() {
        //activate ad
        fullScreenAd = InterstitialAd(context!!)
        fullScreenAd.adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
        fullScreenAd.loadAd(AdRequest.Builder().build())

        fullScreenAd.adListener = object : AdListener() {
            // nextInt(10) gives 0 to 9, and the five values 0 to 4 show the ad.
            override fun onAdLoaded() {
                // show the ad about half of the time
                if (Random.nextInt(10) < 5) {
                    fullScreenAd.show()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Runs only after the label check passes. imageOKtoUpload is set outside the try, so a
        // caught exception in the preview step still leaves the image approved.
        val putImage = {
            try {
                Picasso.get().load(imageUri).into(dialogChosenImageView)
                dialogOkayButton!!.text = getString(R.string.uploadNow)
            }catch (e: KotlinNullPointerException) {
                //do nothing
            }
            imageOKtoUpload = true
            Toasty.info(context!!, getString(R.string.imageWillBeInFullSize), 1000, false).show()
        }

        if (resultCode == RESULT_OK) {
            // 100 is the code PickImageAction uses; any other result only goes to the superclass.
            if (requestCode == 100 && data != null) {
                //the image URI
                imageUri = data.data
                Toasty.normal(context!!, getString(R.string.processingImage), 1000).show()

                // The image is decoded to a bitmap from the content resolver and labeled on the
                // device, and the result arrives asynchronously in the listeners below.
                val labeler = FirebaseVision.getInstance().onDeviceImageLabeler

                val image = FirebaseVisionImage.fromBitmap(MediaStore.Images.Media.getBitmap(context!!.contentResolver, imageUri))

                //reject images whose labels show people
                labeler.processImage(image)
                    .addOnSuccessListener { labels ->
                        //labels obtained
                        for (label in labels) {
                            // Matching is exact and case sensitive, so "Person" is rejected but
                            // "person" is not. The loop does not stop at a match, so labels Person
                            // and Smile give two error toasts.
                            val labelText = label.text

                            // A label matches when it is one of the listed words. A match clears
                            // imageUri, and that blocks putImage below.
                            if (labelText in "Hand Flesh Crowd Selfie Smile People Mouth Jeans Children Person Skin Eyelash Lipstick Nail Fun Shoe Jacket Sitting".split(" ")) {
                                imageOKtoUpload = false
                                imageUri = null
                                dialogOkayButton!!.text = getString(R.string.chooseImage)
                                Toasty.error(context!!, getString(R.string.cannotUploadImage), 1000).show()
                            }
                        }

                        if (imageUri != null) {
                            putImage()
                        }
                    }.addOnFailureListener {
                        Toasty.info(context!!, getString(R.string.cannotProcessImage), 1000, false).show()
                    }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pictures, container, false)
    }

    /**
     * checkConnection looks up views, so it needs the inflated view. The ad loads whether or not
     * there is a connection.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        checkConnection()

        if (! isConnectedToInternet(context!!))
            Toasty.info(context!!, getString(R.string.thisFeatureRequiresInternetConnection), 1000).show()
        loadAd()
        super.onViewCreated(view, savedInstanceState)
    }

}
