/*
 * When invoked, saves Dark first and then applies it with the fragment's current colour.
 */
package lanlario.lemonlab.com.lanlario

class NightModeOn(private val fragment: SettingsFragment, private val state: NightModeState) : () -> Unit {
    override fun invoke() {
        state.store(ThemeMode.Dark)
        chooseMode(fragment.activity!!, fragment.getCurrentColor(), ThemeMode.Dark)
    }
}
