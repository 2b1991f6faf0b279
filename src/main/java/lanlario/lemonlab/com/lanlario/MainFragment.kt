/*
 * Hosts the main category grid with a banner ad and, for about one in ten installs, shows a promo
 * dialog when the view is created. The yes/no pick is stored in shared preferences on first run,
 * so later launches reuse it. Top-level toast helpers and visibility extensions sit beside the
 * fragment.
 */
package lanlario.lemonlab.com.lanlario

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

import com.google.android.gms.ads.AdRequest

import es.dmoral.toasty.Toasty

import kotlinx.android.synthetic.main.fragment_main.*

import kotlin.random.Random

/**
 * A simple [Fragment] subclass.
 */
class MainFragment : Fragment() {


    /**
     * Guards the promo dialog per fragment instance only; a recreated fragment starts false again,
     * so keeping the choice across launches relies on the stored preference.
     */
    var isShowed = false

    /**
     * Pairs arCategories with the categoriesAr strings in a two-column grid, then requests the
     * banner ad; it reads synthetic view properties, so it must run only after the layout is
     * inflated, as in onViewCreated.
     */
    private fun setUpAdapter() {
        val categories = arCategories
        val categoryNames = resources.getStringArray(R.array.categoriesAr)
        val adapter = CategoryAdapter(categories, categoryNames)
        mainFragmentRecyclerView.layoutManager =
            GridLayoutManager(context, 2)
        mainFragmentRecyclerView.adapter = adapter
        adView.loadAd(AdRequest.Builder().build())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setUpAdapter()
        // Let's try to show first ad
        if (tryShowLemonLabArea()) {
            if (!isShowed) {
                showLemonLabAd()
                isShowed = true
            }

        }
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Builds and shows the promo dialog; context!! throws if the fragment is detached. Close only
     * dismisses, while download opens the store listing.
     */
    private fun showLemonLabAd() {
        val adDialog = Dialog(context!!)
        adDialog.setContentView(R.layout.lemon_ads)
        val adPic = adDialog.findViewById<AppCompatImageView>(R.id.lemon_ad_image_view)
        adPic.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ad_1))
        val adDesc: AppCompatTextView = adDialog.findViewById(R.id.lemon_ad_description_tv)
        adDesc.text = getString(R.string.ad_all_in_one)
        val closeButton = adDialog.findViewById<AppCompatButton>(R.id.lemon_ad_close_btn)
        closeButton.setOnClickListener { adDialog.dismiss() }
        val downloadBtn = adDialog.findViewById<AppCompatButton>(R.id.lemon_ad_download_btn)
        downloadBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Tries the store app's market URI first; when no activity handles it, falls back
                // to the web listing URL.
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.example.all_in_one")
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.all_in_one")
                        )
                    )
                }
            }

        })
        adDialog.show()

    }

    /**
     * Stored 1 means show, 0 means don't, and the default 2 means undecided. When undecided, a
     * draw of 0..99 shows only for 90..99: a draw of 93 stores 1 and returns true, while 42 stores
     * 0 and returns false. After that, calls just read the stored value.
     */
    private fun tryShowLemonLabArea(): Boolean {
        val preference =
            activity!!.getSharedPreferences("TARGETED", Context.MODE_PRIVATE)
        val tryStarts = preference.getInt("TARGETED", 2)

        if (tryStarts == 1) {
            return true
        } else if (tryStarts == 0) {
            return false
        } else {
            val random = Random.Default.nextInt(0, 100)
            if (random >= 90) {
                saveShared("TARGETED", 1)
                return true
            }else {
                saveShared("TARGETED", 0)
                return false
            }
        }
    }

    /**
     * Uses name as both preferences file and key, which matches the read above only because both
     * are TARGETED; apply writes asynchronously.
     */
    private fun saveShared(name: String, value: Int) {
        val editor =
            activity!!.getSharedPreferences(name, Context.MODE_PRIVATE).edit()
        editor.putInt(name, value)
        editor.apply()
    }
}

/**
 * Tints the toast with the colour mapped from the stored ThemeColor name, defaulting to Blue when
 * unset; a stored name matching no ThemeColor constant makes valueOf throw.
 */
fun coloredToast(context: Context, withIcon: Boolean, message: String) {

    val preference = context.getSharedPreferences("UserSettings", Context.MODE_PRIVATE)
    val theme = preference.getString("ThemeColor", "Blue")!!
    val selectedTheme = ThemeColor.valueOf(theme)
    val color: Int = when (selectedTheme) {
        ThemeColor.Blue -> Color.rgb(71, 71, 135)
        ThemeColor.Red -> Color.rgb(131, 52, 113)
        ThemeColor.Purple -> Color.rgb(142, 68, 173)
        ThemeColor.Green -> Color.rgb(32, 191, 107)
    }

    Toasty.custom(
        context,
        message,
        R.drawable.ic_action_check,
        color,
        1000, withIcon, true
    ).show()
}

/**
 * Uses a fixed purple tint rather than the user's theme colour.
 */
fun copiedItem(context: Context) {
    Toasty.custom(
        context,
        context.getString(R.string.statusCopied),
        R.drawable.ic_copied,
        Color.rgb(142, 68, 173),
        1000, true, true
    ).show()
}

/**
 * Uses the same tint as the Red theme entry, regardless of the user's theme.
 */
fun favItem(context: Context) {
    Toasty.custom(
        context,
        context.getString(R.string.statusAdded),
        R.drawable.ic_favorite_full,
        Color.rgb(131, 52, 113),
        1000, true, true
    ).show()
}

fun unFavItem(context: Context) {
    Toasty.custom(
        context,
        context.getString(R.string.statusRemoved),
        R.drawable.ic_favorite,
        Color.rgb(142, 68, 173),
        1000, true, true
    ).show()
}

/**
 * GONE also frees the view's layout space, unlike INVISIBLE.
 */
fun View.hide() {
    this.visibility = View.GONE
}

fun View.show() {
    this.visibility = View.VISIBLE
}
