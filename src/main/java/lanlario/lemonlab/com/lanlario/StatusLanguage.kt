/*
 * Three status language values: AR, EN and Default.
 */
package lanlario.lemonlab.com.lanlario

enum class StatusLanguage{
    AR,EN,Default
}
