/*
 * Maps a switch's checked state to an action: checked invokes nightModeOn and unchecked invokes
 * nightModeOff.
 */
package lanlario.lemonlab.com.lanlario

import android.widget.CompoundButton

class NightModeCheckListener(private val nightModeOff: NightModeOff, private val nightModeOn: NightModeOn) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (isChecked) nightModeOn() else nightModeOff()
    }
}
