/*
 * A step-1 range of ints from start to endInclusive that is empty when first exceeds last; all
 * empty ranges are equal and hash to -1.
 */
package app.range

public class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1) {

    override fun isEmpty(): Boolean = first > last

    override fun equals(other: Any?): Boolean = other is IntRange && (isEmpty() && other.isEmpty() ||
            first == other.first && last == other.last)

    override fun hashCode(): Int {
        // Example: 1..3 hashes to 31 * 1 + 3 = 34.
        return if (isEmpty()) -1 else (31 * first + last)
    }

    override fun toString(): String = "$first..$last"

    public companion object {
        /**
         * An empty range of values of type Int.
         */
        @JvmField
        public val EMPTY: IntRange = IntRange(1, 0)
    }
}
