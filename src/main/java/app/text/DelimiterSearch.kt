/*
 * Returns the index and length of the first delimiter found at or after startIndex, or null when
 * none matches.
 */
package app.text

class DelimiterSearch(
    private val delimiters: List<String>,
    private val ignoreCase: Boolean
) : (CharSequence, Int) -> Pair<Int, Int>? {

    override operator fun invoke(sequence: CharSequence, startIndex: Int): Pair<Int, Int>? {
        return sequence
            .findAnyOf(delimiters, startIndex, ignoreCase)
            ?.let { it.first to it.second.length}
    }

}
