/*
 * Names the two theme modes, dark and light.
 */
package lanlario.lemonlab.com.lanlario

enum class ThemeMode {
    Dark,
    Light
}
