/*
 * Holds one image record; the no-argument constructor fills empty defaults.
 */
package lanlario.lemonlab.com.lanlario

data class Picture(val imageID: String, var reports: Int,  val time: Long, val imageName: String) {
    constructor() : this("", 0, 0, "")
}
