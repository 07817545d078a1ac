/*
 * Checks emptiness, equality, hashing and text form of the app's IntRange, CharRange and
 * LongRange.
 */
package app.range

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class RangesTest {
    @Test
    fun emptinessEqualityHashAndText() {
        assertTrue(IntRange.EMPTY.isEmpty())
        assertFalse(IntRange(2, 5).isEmpty())
        assertEquals(IntRange(2, 5), IntRange(2, 5))
        assertNotEquals(IntRange(2, 5), IntRange(2, 6))
        // Both ranges are empty because the first end is above the last, so they count as equal
        // despite different ends.
        assertEquals(IntRange(3, 1), IntRange(9, 0))
        // 67 is 31 × 2 + 5: the first end times 31, plus the last end.
        assertEquals(67, IntRange(2, 5).hashCode())
        // Every empty range hashes to -1, whatever its ends.
        assertEquals(-1, IntRange(3, 1).hashCode())
        assertEquals("2..5", IntRange(2, 5).toString())

        assertTrue(CharRange().isEmpty())
        assertEquals(CharRange(), CharRange())
        assertEquals(-1, CharRange().hashCode())
        assertTrue(LongRange().isEmpty())
        assertEquals(LongRange(), LongRange())
        assertEquals(-1, LongRange().hashCode())
        // The no-argument LongRange is the empty range 1..0.
        assertEquals("1..0", LongRange().toString())
    }
}
