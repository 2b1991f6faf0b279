/*
 * Builds the settings screen: cache buttons, a night-mode switch, four theme-colour circles, a
 * random tip, an interstitial ad and a survey dialog fed from Firebase. Theme colour and mode live
 * in the "UserSettings" shared preferences. setCircleColor turns the stored colour into a check
 * mark through the setSelected extension, and getCurrentColor reads that check mark back from the
 * circle tags. Changing the colour or the switch rebuilds the task so the activities start again.
 * onViewCreated runs setUp and then surveyDialog, and both need the inflated view.
 */
package lanlario.lemonlab.com.lanlario

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.TaskStackBuilder
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import kotlin.math.roundToInt
import kotlin.random.Random

class SettingsFragment : Fragment() {
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.write_status_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the info item is handled here; every item, handled or not, is still passed to
        // super, so the result comes from the base implementation.
        if (item.itemId == R.id.info)
            showPrivacyPolicy()
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without this call onCreateOptionsMenu is never invoked for the fragment, so the info
        // item would not appear.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both calls look views up through requireView, which works here because onCreateView has
        // already returned the layout.
        setUp()
        surveyDialog()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun loadAd() {
        fullScreenAd = InterstitialAd(context!!)
        fullScreenAd.adUnitId = "ca-app-pub-0000000000000000/0000000000"

        fullScreenAd.loadAd(AdRequest.Builder().build())

        // The listener is attached after loadAd is started and shows the ad only from onAdLoaded.
        // Random.nextInt(10) yields 0 through 9, and values 0 through 4 pass the check, so about
        // half of the loaded ads are shown.
        fullScreenAd.adListener = object : AdListener() {
            override fun onAdLoaded() {
                if (Random.nextInt(10) < 5) {
                    fullScreenAd.show()
                }
            }
        }
    }

    /**
     * Assigned only in loadAd during setUp; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fullScreenAd: InterstitialAd

    private fun showPrivacyPolicy() {


        val privacyText = context!!.getString(R.string.privacyPolicyText)
        // Both texts are read before the builder is made, so the nested button handler later uses
        // the captured Arabic text instead of reading it again.
        val privacyPolicyTextAr = context!!.getString(R.string.privacyPolicyTextAr)

        val dialog = AlertDialog.Builder(activity)

        dialog.setPositiveButton(
            context!!.getString(R.string.ok)
        ) { dialogInterface: DialogInterface?, i: Int -> dialogInterface!!.dismiss() }

        // The negative button opens a second dialog with the Arabic title and text, then closes
        // the first one, so only one policy dialog stays on screen.
        dialog.setNegativeButton(
            context!!.getString(R.string.changeLanguage)
        ) { di: DialogInterface, _: Int ->
            val mDialog = AlertDialog.Builder(activity)


            mDialog.setPositiveButton(
                context!!.getString(R.string.okay)
            ) { d: DialogInterface?, _: Int -> d!!.dismiss() }


            mDialog.setTitle(resources.getString(R.string.privacyPolicyTitleAr))
            mDialog.setMessage(privacyPolicyTextAr)
            mDialog.show()
            di.dismiss()
        }
        dialog.setTitle(resources.getString(R.string.privacyPolicyTitle))
        dialog.setMessage(privacyText)
        dialog.show()
    }

    private fun setUp() {
        setUpDeleteCacheButtons()
        setUpNightModeSwitch()
        aboutUs()
        chooseHint()
        colorsButtons()
        loadAd()
    }

    private fun aboutUs() {
        val aboutUs = requireView().findViewById<AppCompatButton>(R.id.aboutUs)
        aboutUs.setOnClickListener(AboutUsListener(this))
    }

    private fun chooseHint() {
        val hints = resources.getStringArray(R.array.tips_hints)
        val hintsTextView = requireView().findViewById<AppCompatTextView>(R.id.hints_textView)
        // nextInt(0, 9) excludes 9, so only indices 0 through 8 are picked, and the array needs at
        // least nine entries to avoid an IndexOutOfBoundsException.
        hintsTextView.text = hints[Random.nextInt(0, 9)]
    }

    private fun setUpNightModeSwitch() {
        val nightModeState = NightModeState(this)
        val nightModeOn = NightModeOn(this, nightModeState)
        val nightModeOff = NightModeOff(this, nightModeState)

        val nightModeSwitch = requireView().findViewById<SwitchCompat>(R.id.nightModeSwitch)

        // The on and off handlers share one NightModeState instance, and the listener receives
        // them in the order off, then on.
        nightModeSwitch.setOnCheckedChangeListener(NightModeCheckListener(nightModeOff, nightModeOn))

        // Rebuilds the back stack with MainActivity at the bottom and this activity's own intent
        // on top, so both start again after a toggle.
        nightModeSwitch.setOnClickListener {
            TaskStackBuilder.create(activity!!)
                .addNextIntent(Intent(activity, MainActivity::class.java))
                .addNextIntent(activity!!.intent)
                .startActivities()
        }

        val sp = context!!.getSharedPreferences("UserSettings", AppCompatActivity.MODE_PRIVATE)
        val themeMode =
            sp.getString("ThemeMode", "Light")!!
        // valueOf throws IllegalArgumentException if the stored string is not a ThemeMode constant
        // name; a missing key falls back to "Light".
        val isDarkMode
            = (ThemeMode.valueOf(themeMode) == ThemeMode.Dark)

        // The change listener is already attached, so restoring a true value here fires it as a
        // toggle would, though not the click listener.
        nightModeSwitch.isChecked = isDarkMode
    }

    private fun colorsButtons() {
        setCircleColor()

        for (circle in listOf(
            requireView().findViewById<AppCompatImageView>(R.id.colorBlue),
            requireView().findViewById(R.id.colorRed),
            requireView().findViewById(R.id.colorPurple),
            requireView().findViewById(R.id.colorGreen)

        )) {
            circle.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val nightModeSwitch = requireView().findViewById<SwitchCompat>(R.id.nightModeSwitch)
                        // The mode comes from the switch as it is now, not from preferences, so a
                        // colour change keeps whatever mode is shown.
                        val themeMode = if (nightModeSwitch.isChecked) ThemeMode.Dark else ThemeMode.Light

                        // Any unknown id falls back to Blue, so clickedColor always holds a valid
                        // ThemeColor name for the valueOf call below.
                        val clickedColor = when (v!!.id) {
                            R.id.colorBlue -> ThemeColor.Blue.name
                            R.id.colorPurple -> ThemeColor.Purple.name
                            R.id.colorGreen -> ThemeColor.Green.name
                            R.id.colorRed -> ThemeColor.Red.name
                            else -> ThemeColor.Blue.name
                        }

                        run {
                            val sp = context!!.getSharedPreferences(
                                "UserSettings",
                                AppCompatActivity.MODE_PRIVATE
                            ).edit()

                            sp.remove("ThemeColor")
                            sp.putString("ThemeColor", clickedColor)

                            // apply updates the in-memory preferences at once and writes to disk
                            // later, so the setCircleColor call just below already sees the new
                            // colour.
                            sp.apply()
                        }

                        setCircleColor()

                        // Blocks the UI thread for 100 ms before the theme is applied and the task
                        // is rebuilt.
                        Thread.sleep(100)

                        chooseMode(activity!!, ThemeColor.valueOf(clickedColor), themeMode)

                        TaskStackBuilder.create(activity!!)
                            .addNextIntent(Intent(activity, MainActivity::class.java))
                            .addNextIntent(activity!!.intent)
                            .startActivities()

                    }

                }
            )
        }
    }

    private fun setCircleColor() {
        val sp = activity!!.getSharedPreferences("UserSettings", AppCompatActivity.MODE_PRIVATE)
        // A stored name outside the four listed gives indexOf -1, and setSelected then clears
        // every circle.
        val color = sp.getString("ThemeColor", "Blue")!!

        listOf(
            requireView().findViewById<AppCompatImageView>(R.id.colorBlue),
            requireView().findViewById(R.id.colorRed),
            requireView().findViewById(R.id.colorPurple),
            requireView().findViewById(R.id.colorGreen)
        ).setSelected(
            listOf("Blue", "Red", "Purple", "Green").indexOf(color)
        )

    }

    /**
     * Refreshes the check marks from preferences, then maps the position of the tagged circle to
     * the ThemeColor at the same position. Blue is returned when no circle carries the check-mark
     * tag, for example when the stored colour is not one of the four.
     */
    internal fun getCurrentColor(): ThemeColor {
        setCircleColor()
        for (circle in listOf(
            requireView().findViewById<AppCompatImageView>(R.id.colorBlue),
            requireView().findViewById(R.id.colorRed),
            requireView().findViewById(R.id.colorPurple),
            requireView().findViewById(R.id.colorGreen)

        )) {
            if (circle.tag == null)
                continue
            if (circle.tag as Int == R.drawable.ic_check_circle)
                return listOf(
                    ThemeColor.Blue,
                    ThemeColor.Red,
                    ThemeColor.Purple,
                    ThemeColor.Green
                )[listOf(
                    requireView().findViewById<AppCompatImageView>(R.id.colorBlue),
                    requireView().findViewById<AppCompatImageView>(R.id.colorRed),
                    requireView().findViewById<AppCompatImageView>(R.id.colorPurple),
                    requireView().findViewById<AppCompatImageView>(R.id.colorGreen)
                ).indexOf(circle)]


        }
        return ThemeColor.Blue
    }

    /**
     * deleteRecursively removes the cache directory itself along with its contents, and the toast
     * is shown whether or not that deletion succeeds.
     */
    private inner class DeleteCacheAction : (() -> Unit) {
        override fun invoke() {
            val fileDir = context!!.cacheDir
            fileDir.deleteRecursively()
            coloredToast(context!!, true, getString(R.string.CacheDeleted))
        }
    }

    private inner class CacheInfoAction : (() -> Unit) {
        override fun invoke() {
            AlertDialog.Builder(activity).apply {
                setPositiveButton(
                    getString(R.string.okay),
                    DeleteCacheInfoOkListener
                )
                setTitle(getString(R.string.deleteCacheText))
                setMessage(getString(R.string.deleteCacheTextInfo))
            }.show()
        }
    }

    private fun setUpDeleteCacheButtons() {
        val deleteCacheNow = DeleteCacheAction()
        val showInfoDialog = CacheInfoAction()
        listOf<View>(
            requireView().findViewById(R.id.deleteCacheButton),
            requireView().findViewById(R.id.deleteCacheInfoButton)
        ).forEach {
            // A single listener serves both views: the inner it is the clicked view, compared by
            // identity against freshly found views, and a view matching neither does nothing.
            it.setOnClickListener {
                when (it) {
                    requireView().findViewById<AppCompatButton>(R.id.deleteCacheButton) -> deleteCacheNow()
                    requireView().findViewById<AppCompatImageView>(R.id.deleteCacheInfoButton) -> showInfoDialog()

                }
            }
        }
    }

    private fun surveyDialog() {
        val userID = context!!.getSharedPreferences("UserSettings", AppCompatActivity.MODE_PRIVATE)
            .getString("userID", "")!!
        val ref = FirebaseDatabase.getInstance().getReference("Survey")
        // The dialog is created here but gets its view and is shown only after the Firebase read
        // completes.
        val dialog = AlertDialog.Builder(context!!).create()
        // The parent is passed only for layout parameters; attachToRoot is false, so the view is
        // added through setView instead.
        val dialogView: View = layoutInflater.inflate(
            R.layout.survey_dialog,
            view!!.findViewById<ViewGroup>(R.id.settingsFragment),
            false
        )

        val tv = dialogView.findViewById<AppCompatTextView>(R.id.surveyText)
        val low = dialogView.findViewById<AppCompatTextView>(R.id.tooLow)
        val high = dialogView.findViewById<AppCompatTextView>(R.id.tooHigh)
        val sb = dialogView.findViewById<AppCompatSeekBar>(R.id.surveySeekBar)
        val sendData = dialogView.findViewById<AppCompatButton>(R.id.sendData)
        val cancelSurvey = dialogView.findViewById<AppCompatButton>(R.id.cancelSurvey)

        // Shows the rating dialog and stores the chosen value under the user's id
        fun showRatingDialog() {
            // Starts at 0, so sending without moving the bar stores 0.
            var value = 0f
            sendData.text = getString(R.string.set_private)
            sb.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    // Maps the seek bar progress onto the rating scale
                    value =
                        if (progress > 50) 2 + ((progress.toFloat() - 55f) / 15f) * 3 else (progress.toFloat()) / 25
                    // Multiplying the rounded integer divided by ten by ten again rounds to the
                    // nearest whole number: 1.2 becomes 1.0 and 5.0 stays 5.0.
                    value = 10 * (value.roundToInt() / 10.0F)
                    sendData.text = "$value"
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                }
            })
            sendData.setOnClickListener {
                // Writes under Survey/<userID>, replacing any value this user sent before.
                ref.child(userID).setValue(value)
                dialog.dismiss()
            }
            cancelSurvey.setOnClickListener {
                dialog.dismiss()
            }
            dialog.setView(dialogView)
            dialog.show()
        }

        // Fills in the current survey results, then opens the dialog
        fun showAvg(snapshot: DataSnapshot) {
            val count = snapshot.children.count()
            // Values that do not parse count as 0 but still add to count. For 3, 4 and "x", the
            // sum 7 divided by 3 gives 2.333; times 100 is 233.3, rounded to 233, divided by 100
            // gives 2.33.
            val avg = if (count == 0) 0F else
                ((snapshot.children.sumByDouble {
                    it.value?.toString()?.toDoubleOrNull() ?: 0.0
                } / count)
                    .times(100)
                        ).roundToInt()
                    .div(100F)

            tv.text = tv.context.getString(
                R.string.survey_after_text,
                count,
                avg
            )

            low.setText(R.string.not_fun)
            high.setText(R.string.survey_very_fun)

            showRatingDialog()
        }

        val surveyListener = object : ValueEventListener {
            // A cancelled read does nothing, so the survey dialog is not shown.
            override fun onCancelled(error: DatabaseError) {
            }

            override fun onDataChange(snapshot: DataSnapshot) {
                // The callback can arrive after the fragment has been detached, and getString in
                // showRatingDialog needs an attached fragment.
                if (isAdded)
                    showAvg(snapshot)
            }
        }

        // A single-value read fires once, so each time the view is created the dialog opens at
        // most once.
        ref.addListenerForSingleValueEvent(surveyListener)
    }
}

/**
 * Marks the colour circle at index with the check mark and tags it with the check mark's drawable
 * id, which SettingsFragment.getCurrentColor reads; the other circles lose both.
 */
fun List<AppCompatImageView>.setSelected(index: Int) {
    // Only the circle at index keeps both the image and the tag. An index of -1 or beyond the list
    // clears every circle, which makes getCurrentColor return Blue.
    forEachIndexed { i, circle ->
        if (i == index) {
            circle.setImageResource(R.drawable.ic_check_circle)
            circle.tag = R.drawable.ic_check_circle
        } else {
            circle.setImageDrawable(null)
            circle.tag = null
        }
    }
}
