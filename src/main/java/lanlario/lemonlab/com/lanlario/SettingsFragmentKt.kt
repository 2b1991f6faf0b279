package lanlario.lemonlab.com.lanlario

import androidx.appcompat.widget.AppCompatImageView

/**
 * Marks the colour circle at index with the check mark and tags it with the check mark's drawable
 * id, which SettingsFragment.getCurrentColor reads; the other circles lose both.
 */
fun List<AppCompatImageView>.setSelected(index: Int) {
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
