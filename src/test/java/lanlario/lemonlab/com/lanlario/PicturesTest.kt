/*
 * Robolectric tests of the pictures list, the upload flow and the full image screen. Seeding
 * writes a small PNG into storage under UsersPics and a Picture record into pics, keyed by the
 * hash of its download link, and the same key reads records back. A long press opens a dialog
 * whose positive button reports the picture and whose neutral button hides it on screen. A third
 * report deletes the record and the file. Full-image download and share go through Dexter's
 * permission activity, which the tests drive by hand.
 */
package lanlario.lemonlab.com.lanlario

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.provider.MediaStore.Images
import android.view.View
import android.widget.Button
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.ml.vision.FirebaseVision
import com.google.firebase.storage.FirebaseStorage
import com.karumi.dexter.DexterActivity
import com.makeramen.roundedimageview.RoundedImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PicturesTest {

    /**
     * The Firestore collection the pictures screen lists; the tests seed and inspect it directly.
     */
    private val pics = FirebaseFirestore.getInstance().collection("pics")

    /**
     * Writes an 8 by 8 solid red PNG into the cache directory and returns it as a file Uri.
     */
    private fun image(name: String): Uri {
        val file = File(app().cacheDir, name)
        val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    /** An uploaded picture: its file in storage and its record in pics. */
    private fun uploaded(name: String, time: Long, reports: Int): String {
        // The record is built from the link, the report count, the time and the file name. Its
        // document id is link.hashCode() as a string, the same key stored() reads.
        val reference = FirebaseStorage.getInstance().getReference("UsersPics").child(name)
        reference.putFile(image(name))
        val link = reference.downloadUrl.result.toString()
        pics.document(link.hashCode().toString()).set(Picture(link, reports, time, name))
        return link
    }

    private fun stored(link: String) = pics.document(link.hashCode().toString()).get().result!!.toObject(Picture::class.java)

    /**
     * View types of every row, to check where banners and pictures sit.
     */
    private fun RecyclerView.types() = (0 until adapter!!.itemCount).map { adapter!!.getItemViewType(it) }

    /**
     * Long-presses the picture at position and answers the dialog with the given button constant.
     * It then runs pending work so the report or hide completes.
     */
    private fun longPressAndAnswer(recycler: RecyclerView, position: Int, button: Int) {
        recycler.itemAt(position).findViewById<View>(R.id.imageView).performLongClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
        idle()
    }

    private fun pickImage(activity: MainActivity, uri: Uri): Button {
        activity.findViewById<View>(R.id.uploadImageButton).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val okay = dialog.findViewById<Button>(R.id.okayButton)
        okay.performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // Only the low 16 bits are compared, because a request started from a fragment reaches the
        // activity with the fragment's index in the higher bits.
        assertEquals(100, pick.requestCode and 0xffff)
        // Returns the Uri as if the user picked it, then idles so the image check finishes. The
        // okay button is returned so callers can check its label.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
        idle()
        return okay
    }

    @Test
    fun picturesAreListedNewestFirstWithBannersAndOpenInFullView() {
        val activity = launchApp()
        uploaded("old.jpeg", 1000, 0)
        val newest = uploaded("new.jpeg", 2000, 0)
        activity.open(R.id.picturesFragment)
        val recycler = activity.findViewById<RecyclerView>(R.id.picturesRecyclerView)
        // With two pictures the rows are new.jpeg, a banner, then old.jpeg.
        assertEquals(listOf(R.layout.image_item, R.layout.banner_adview_item, R.layout.image_item), recycler.types())
        recycler.itemAt(0).click(R.id.imageView)
        assertEquals(R.id.viewImageFragment, activity.navController.currentDestination!!.id)
        assertEquals(newest, ViewImageFragmentArgs.fromBundle(activity.currentFragment().arguments!!).imageLink)
    }

    @Test
    fun offlineTheUploadButtonHidesAndAMessageShows() {
        val activity = launchApp()
        // The network is cleared before the screen opens, so the screen sees no connection from
        // the start.
        shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        activity.open(R.id.picturesFragment)
        assertFalse(activity.findViewById<View>(R.id.uploadImageButton).isShown)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.noConnectionTextView).visibility)
        assertEquals(string(R.string.thisFeatureRequiresInternetConnection), latestToast())
    }

    @Test
    fun aPickedImageIsCheckedShownAndUploaded() {
        val activity = launchApp()
        activity.open(R.id.picturesFragment)
        val okay = pickImage(activity, image("picked.png"))
        assertEquals(string(R.string.imageWillBeInFullSize), latestToast())
        // After a passing check, the same okay button becomes the upload button.
        assertEquals(string(R.string.uploadNow), okay.text.toString())
        okay.performClick()
        idle()
        assertEquals(string(R.string.imageUploaded), latestToast())
        val picture = pics.get().result!!.documents.single().toObject(Picture::class.java)!!
        // The upload is saved under a .jpeg name even though the picked file is a PNG.
        assertTrue(picture.imageName.endsWith(".jpeg"))
        // Storage files are expected under filesDir/firebase-storage, and the record's imageID is
        // that file's Uri.
        val file = File(app().filesDir, "firebase-storage/UsersPics/${picture.imageName}")
        assertEquals(Uri.fromFile(file).toString(), picture.imageID)
        assertTrue(file.isFile)
    }

    @Test
    fun anImageWithPeopleIsRefused() {
        // The labels returned for the picked image include Person. The finally block resets them
        // to empty even if an assertion fails, so they do not carry over to later tests.
        val labeler = FirebaseVision.getInstance().onDeviceImageLabeler
        labeler.labels = listOf("Tree", "Person")
        try {
            val activity = launchApp()
            val fragment = activity.open(R.id.picturesFragment) as PicturesFragment
            val okay = pickImage(activity, image("selfie.png"))
            assertEquals(string(R.string.cannotUploadImage), latestToast())
            assertEquals(string(R.string.chooseImage), okay.text.toString())
            assertNull(fragment.imageUri)
            assertFalse(fragment.imageOKtoUpload)
        } finally {
            labeler.labels = emptyList()
        }
    }

    @Test
    fun aPictureIsReportedHiddenAndRemovedAfterThreeReports() {
        val activity = launchApp()
        // older already has 2 reports. With newer at 0 reports, the rows are newer, banner, older.
        val older = uploaded("older.jpeg", 1000, 2)
        val newer = uploaded("newer.jpeg", 2000, 0)
        activity.open(R.id.picturesFragment)
        val recycler = activity.findViewById<RecyclerView>(R.id.picturesRecyclerView)

        // A first report only raises the count from 0 to 1.
        longPressAndAnswer(recycler, 0, AlertDialog.BUTTON_POSITIVE)
        assertEquals(string(R.string.imageReported), latestToast())
        assertEquals(1, stored(newer)!!.reports)

        // Row 2 is older. Its third report deletes the record and the storage file and removes its
        // row.
        longPressAndAnswer(recycler, 2, AlertDialog.BUTTON_POSITIVE)
        assertNull(stored(older))
        assertFalse(File(app().filesDir, "firebase-storage/UsersPics/older.jpeg").exists())
        assertEquals(listOf(R.layout.image_item, R.layout.banner_adview_item), recycler.types())

        // The neutral answer removes the row from the screen only, and the record stays.
        longPressAndAnswer(recycler, 0, AlertDialog.BUTTON_NEUTRAL)
        assertEquals(listOf(R.layout.banner_adview_item), recycler.types())
        assertNotNull(stored(newer))
    }

    @Test
    fun afterAHiddenPictureTheReportedOneIsTheRowRemoved() {
        val activity = launchApp()
        val kept = uploaded("c.jpeg", 1000, 0)
        val reported = uploaded("b.jpeg", 2000, 2)
        uploaded("a.jpeg", 3000, 0)
        activity.open(R.id.picturesFragment)
        val recycler = activity.findViewById<RecyclerView>(R.id.picturesRecyclerView)
        // Hiding row 0 (a.jpeg) leaves banner, b.jpeg, c.jpeg. Reporting row 1 must then delete
        // b.jpeg, which already had 2 reports, and leave c.jpeg clickable at row 1.
        longPressAndAnswer(recycler, 0, AlertDialog.BUTTON_NEUTRAL)
        longPressAndAnswer(recycler, 1, AlertDialog.BUTTON_POSITIVE)
        assertNull(stored(reported))
        assertEquals(listOf(R.layout.banner_adview_item, R.layout.image_item), recycler.types())
        recycler.itemAt(1).click(R.id.imageView)
        assertEquals(kept, ViewImageFragmentArgs.fromBundle(activity.currentFragment().arguments!!).imageLink)
    }

    @Test
    fun reportingAPictureAlreadyDeletedLeavesItDeleted() {
        val activity = launchApp()
        val gone = uploaded("gone.jpeg", 1000, 0)
        activity.open(R.id.picturesFragment)
        // The record is deleted after the list has loaded, so its row is still there to be
        // reported.
        pics.document(gone.hashCode().toString()).delete()
        longPressAndAnswer(activity.findViewById(R.id.picturesRecyclerView), 0, AlertDialog.BUTTON_POSITIVE)
        // Reporting must not write the deleted record back.
        assertNull(stored(gone))
    }

    private fun openFullImage(activity: MainActivity, name: String) {
        activity.open(R.id.viewImageFragment, bundleOf("imageLink" to uploaded(name, 1000, 0)))
        val image = activity.findViewById<RoundedImageView>(R.id.fullImageView)
        // Polls up to 100 times. Each round sleeps 20 ms of real time and runs 250 ms of scheduled
        // time so background loading can finish, which allows about 2 s of real waiting.
        for (i in 0 until 100) {
            if (image.drawable != null) break
            Thread.sleep(20)
            idleFor(250)
        }
        assertNotNull(image.drawable)
    }

    /** Taps download (or item); Dexter's activity starts and the system prompt, if it comes, is answered. */
    private fun downloadAnswering(activity: MainActivity, result: Int, item: Int = R.id.download) {
        // The menu click must start Dexter's activity, which is then built and set up by hand from
        // the started intent.
        activity.clickMenu(item)
        val dexter = Robolectric.buildActivity(DexterActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val prompt = shadowOf(dexter).lastRequestedPermission
        assertNotNull(prompt)
        // The grant is recorded before the result is delivered, so permission checks made while
        // handling the result see it as held.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(activity.application).grantPermissions(*prompt.requestedPermissions)
        dexter.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, intArrayOf(result))
        idle()
    }

    @Test
    fun afterOneRefusalDownloadAsksAgainAndSavesOnceAllowed() {
        val activity = launchApp()
        openFullImage(activity, "again.jpeg")
        downloadAnswering(activity, PackageManager.PERMISSION_DENIED)
        assertEquals(string(R.string.CannotDownloadImage), latestToast())

        // Marks the rationale as due, as after one refusal, before asking again.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true)
        downloadAnswering(activity, PackageManager.PERMISSION_GRANTED)
        assertTrue(prefs().getBoolean("permission.WRITE_EXTERNAL_STORAGE", false))
        // single() also requires exactly one image insert into MediaStore.
        assertEquals(Images.Media.EXTERNAL_CONTENT_URI, shadowOf(activity.contentResolver).insertStatements.single().uri)
    }

    @Test
    fun theFirstShareAsksForPermissionThenSavesOnceAndOpensTheChooser() {
        val activity = launchApp()
        openFullImage(activity, "first.jpeg")
        downloadAnswering(activity, PackageManager.PERMISSION_GRANTED, R.id.share)
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)
        assertEquals(1, shadowOf(activity.contentResolver).insertStatements.size)
    }

    @Test
    fun theFullImageIsShownSavedAfterPermissionAndShared() {
        val activity = launchApp()
        openFullImage(activity, "full.jpeg")

        // The permission is granted beforehand, so download is checked without answering any
        // prompt.
        shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        activity.clickMenu(R.id.download)
        assertTrue(prefs().getBoolean("permission.WRITE_EXTERNAL_STORAGE", false))

        activity.clickMenu(R.id.share)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real share intent, which carries a JPEG stream.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/jpeg", share.type)
        assertNotNull(share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }
}
