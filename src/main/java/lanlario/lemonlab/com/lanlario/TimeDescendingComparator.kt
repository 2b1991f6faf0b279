/*
 * Orders pictures by time, newest first.
 */
package lanlario.lemonlab.com.lanlario

class TimeDescendingComparator : Comparator<Picture> {
    override fun compare(p0: Picture, p1: Picture): Int {
        // With swapped arguments, times 5 and 9 give compareValues(9, 5) > 0, so 9 sorts first.
        return compareValues(p1.time, p0.time)
    }
}
