/*
 * Unit tests for the sequence classes: DropSequence skips a count and folds a further drop into
 * itself, TransformingSequence maps each element, IteratorSequence can be read only once, and
 * SequencesKt.toList returns lists of differing kinds.
 */
package sequences

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class SequencesTest {
    private fun numbers() = IteratorSequence(listOf(1, 2, 3, 4, 5).iterator())

    @Test
    fun dropSkipsAndFoldsFurtherDrops() {
        assertEquals(listOf(3, 4, 5), SequencesKt.toList(DropSequence(numbers(), 2)))
        // A second drop on a DropSequence folds into one DropSequence with count 2 + 2 = 4 over
        // the same source.
        val folded = DropSequence(numbers(), 2).drop(2)
        assertEquals(4, folded.count)
        assertEquals(listOf(5), SequencesKt.toList(folded))
        assertEquals(emptyList<Int>(), SequencesKt.toList(DropSequence(numbers(), 9)))
        // Int.MAX_VALUE + 1 would overflow, so the drop wraps the first sequence as its source
        // with count 1 instead of folding.
        val wrapped = DropSequence(numbers(), Int.MAX_VALUE).drop(1)
        assertTrue(wrapped.source is DropSequence<*>)
        assertEquals(1, wrapped.count)
        assertThrows(IllegalArgumentException::class.java) { DropSequence(numbers(), -1) }
    }

    @Test
    fun transformIterateAndCollect() {
        // The mapping takes Any, so it casts each element back to Int.
        val tens = TransformingSequence<Any, Any>(numbers(), { x: Any -> (x as Int) * 10 })
        assertEquals(listOf(10, 20, 30, 40, 50), SequencesKt.toList(tens))
        assertEquals(listOf(1, 2, 3, 4, 5), IterableSequence(numbers()).toList())

        val once = numbers()
        assertEquals(5, SequencesKt.toList(once).size)
        // The first toList used up the iterator, so a second read gives nothing.
        assertTrue(SequencesKt.toList(once).isEmpty())

        assertEquals(listOf(7), SequencesKt.toList(IteratorSequence(listOf(7).iterator())))
        assertThrows(UnsupportedOperationException::class.java) {
            @Suppress("UNCHECKED_CAST")
            (SequencesKt.toList(IteratorSequence(listOf(7).iterator())) as MutableList<Any>).add(8)
        }
        assertTrue(SequencesKt.toList(IteratorSequence(listOf(1, 2).iterator())) is ArrayList<*>)
    }
}
