/*
 * When invoked, saves Light first and then applies it with the fragment's current colour.
 */
package lanlario.lemonlab.com.lanlario

class NightModeOff(private val fragment: SettingsFragment, private val state: NightModeState) : () -> Unit {
    override fun invoke() {
        state.store(ThemeMode.Light)
        chooseMode(fragment.activity!!, fragment.getCurrentColor(), ThemeMode.Light)
    }
}
