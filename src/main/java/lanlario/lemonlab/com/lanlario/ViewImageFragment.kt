/*
 * Shows one image, loaded from a link passed in the fragment arguments, and lets the user save it
 * to the device gallery or share it from the options menu. Download and share both read a cached
 * flag in the "UserSettings" preferences. If the flag is unset, they go through a Dexter request
 * for storage write access. On grant, that request stores the flag and then saves the image, or
 * calls shareImage again. Saving always takes the bitmap from the drawable currently shown in the
 * RoundedImageView, not from the link.
 */
package lanlario.lemonlab.com.lanlario

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore.Images
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.Fragment

import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.makeramen.roundedimageview.RoundedImageView
import com.squareup.picasso.Picasso

import es.dmoral.toasty.Toasty

import java.util.UUID

class ViewImageFragment : Fragment() {

    /**
     * Asks for storage write access; on grant it records the flag and saves the shown image right
     * away, or, when share asked, goes on to share it.
     */
    private fun askForPermission(share: Boolean = false) {

        Dexter.withActivity(activity!!)
            .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .withListener(object : PermissionListener {
                // No explanation is shown: the request goes on to the system prompt.
                override fun onPermissionRationaleShouldBeShown(
                    permission: PermissionRequest?,
                    token: PermissionToken?
                ) {
                    token?.continuePermissionRequest()
                }

                override fun onPermissionDenied(response: PermissionDeniedResponse) {
                    Toasty.error(
                        context!!,
                        getString(R.string.CannotDownloadImage),
                        1000
                    ).show()
                }

                override fun onPermissionGranted(response: PermissionGrantedResponse) {

                    val preferences =
                        context!!.getSharedPreferences("UserSettings", Context.MODE_PRIVATE)
                    val editor = preferences.edit()
                    // The key is the permission name with "android." removed, so
                    // "android.permission.WRITE_EXTERNAL_STORAGE" becomes
                    // "permission.WRITE_EXTERNAL_STORAGE". That is the literal key downloadImage
                    // and shareImage read.
                    editor.remove(Manifest.permission.WRITE_EXTERNAL_STORAGE.replace("android.", ""))
                    editor.putBoolean(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE.replace("android.", ""),
                        true
                    )
                    editor.apply()
                    // The flag is now set, so shareImage saves the image and opens the chooser.
                    if (share) return shareImage()

                    val resolver = context!!.contentResolver
                    val imageView = view!!.findViewById<RoundedImageView>(R.id.fullImageView)
                    // The saved picture is whatever Picasso has put into the view so far; nothing
                    // is fetched again from the link.
                    val selectedImage = imageView.drawable.toBitmap()
                    // The title is the first 8 characters of a random UUID, for example
                    // "3f2a9c1e". The description takes 16 characters, so it includes the first
                    // hyphen, for example "3f2a9c1e-7b4d-4a".
                    val fileName = UUID.randomUUID().toString().substring(0, 8)
                    val imageUniqueIdentifier =
                        UUID.randomUUID().toString().substring(0, 16)
                    // insertImage returns the new item's URL as a string; here it is not used,
                    // unlike in shareImage.
                    Images.Media.insertImage(
                        resolver,
                        selectedImage,
                        fileName,
                        imageUniqueIdentifier
                    )
                }

            })
            .check()

    }

    /**
     * With the flag already set, the image is saved at once. Otherwise the save happens inside the
     * grant callback of askForPermission. Nothing here clears the flag.
     */
    private fun downloadImage() {

        // Check the cached preference value
        val preferences = context!!.getSharedPreferences("UserSettings", Context.MODE_PRIVATE)
        val cachedPermission = preferences.getBoolean("permission.WRITE_EXTERNAL_STORAGE", false)
        if (!cachedPermission) {
            askForPermission()
        } else {
            val resolver = context!!.contentResolver
            val imageView = view!!.findViewById<RoundedImageView>(R.id.fullImageView)
            val selectedImage = imageView.drawable.toBitmap()
            val fileName = UUID.randomUUID().toString().substring(0, 8)
            val imageUniqueIdentifier = UUID.randomUUID().toString().substring(0, 16)
            Images.Media.insertImage(resolver, selectedImage, fileName, imageUniqueIdentifier)
        }

    }

    private fun getLinkAndSetImage() {

        // Reads the navigation arguments, so the fragment must be opened with an imageLink
        // argument.
        val args = ViewImageFragmentArgs.fromBundle(arguments!!)

        val imageLink = args.imageLink

        // Picasso loads asynchronously. A download or share chosen before it finishes works on
        // whatever drawable the view holds at that moment.
        Picasso.get().load(imageLink)
            .into(view!!.findViewById<RoundedImageView>(R.id.fullImageView))

    }

    /**
     * Follows the same flag check as downloadImage. Once the image is saved, the URL that
     * insertImage returns becomes the stream of a send intent.
     */
    private fun shareImage() {

        // Check the cached preference value
        val preferences = context!!.getSharedPreferences("UserSettings", Context.MODE_PRIVATE)
        val cachedPermission = preferences.getBoolean("permission.WRITE_EXTERNAL_STORAGE", false)
        if (!cachedPermission) {
            askForPermission(true)
        } else {
            val resolver = context!!.contentResolver
            val imageView = view!!.findViewById<RoundedImageView>(R.id.fullImageView)
            val selectedImage = imageView.drawable.toBitmap()
            val fileName = UUID.randomUUID().toString().substring(0, 8)
            val imageUniqueIdentifier = UUID.randomUUID().toString().substring(0, 16)
            val savedImageURL = Images.Media.insertImage(
                resolver,
                selectedImage,
                fileName,
                imageUniqueIdentifier
            )

            // The string from insertImage is turned into a content Uri so the receiving app can
            // read the saved image.
            val imageUri = Uri.parse(savedImageURL)
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.type = "image/jpeg"
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
            // The chooser lets the user pick the target app, with the shareImage string as its
            // title.
            startActivity(
                Intent.createChooser(
                    shareIntent, getString(R.string.shareImage)
                )
            )
        }

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The inflated menu provides the download and share items that onOptionsItemSelected tests
        // by id.
        inflater.inflate(R.menu.full_image_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Without this call, onCreateOptionsMenu is not called, and the download and share actions
        // never appear.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_view_image, container, false)

    }

    /**
     * Each selection starts at most one action, and the superclass result is still returned after
     * handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == R.id.download) {
            downloadImage()
        } else if (item.itemId == R.id.share) {
            shareImage()
        }
        return super.onOptionsItemSelected(item)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Runs here rather than in onCreateView because getLinkAndSetImage uses view!!, which is
        // only set once onCreateView has returned.
        getLinkAndSetImage()
        super.onViewCreated(view, savedInstanceState)

    }

}
