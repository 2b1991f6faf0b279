/*
 * Names the four colour choices a theme can take.
 */
package lanlario.lemonlab.com.lanlario

enum class ThemeColor {
    Blue,
    Red,
    Purple,
    Green
}
