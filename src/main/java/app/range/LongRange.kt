/*
 * Gives long ranges value equality: empty ranges are all equal with hash -1, and others compare by
 * their bounds.
 */
package app.range

public class LongRange : LongProgression() {

    override fun equals(other: Any?): Boolean = other is LongRange && (isEmpty() && other.isEmpty() ||
            first == other.first && last == other.last)

    override fun hashCode(): Int {
        // Each 64-bit bound is folded to 32 bits by XOR of its high and low halves before the 31 *
        // first + last mix.
        return if (isEmpty()) -1 else (31 * (first xor (first ushr 32)) + (last xor (last ushr 32))).toInt()
    }

    override fun toString(): String = "$first..$last"
}
