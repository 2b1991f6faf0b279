/*
 * Tests DelimiterSearch, which takes a text and a start index and returns the first delimiter
 * match at or after that index as start to length, or null.
 */
package app.text

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class DelimiterSearchTest {

    @Test
    fun findsTheFirstDelimiterAtOrAfterTheIndex() {
        val search = DelimiterSearch(listOf(", ", ";"), ignoreCase = false)
        assertEquals(3 to 2, search("a b, c;d", 0))
        // The search starts at 4, after the comma at 3, so the semicolon at 6 with length 1 is
        // found.
        assertEquals(6 to 1, search("a b, c;d", 4))
        assertNull(search("a b, c;d", 7))
    }

    @Test
    fun ignoreCaseDecidesWhetherCaseMatters() {
        assertEquals(1 to 3, DelimiterSearch(listOf("AND"), ignoreCase = true)("xand y", 0))
        assertNull(DelimiterSearch(listOf("AND"), ignoreCase = false)("xand y", 0))
    }
}
