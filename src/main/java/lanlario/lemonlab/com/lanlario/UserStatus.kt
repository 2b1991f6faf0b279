/*
 * One posted status; every field defaults, so Firestore's toObject can build it without arguments.
 */
package lanlario.lemonlab.com.lanlario

data class UserStatus(
    val text: String = "",
    val statusNumber: Int = 0,
    val likesCount: Int = 0,
    val time: Long = 0,
    var reports: Int = 0
)
