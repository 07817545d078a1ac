/*
 * Gives character ranges value equality: all empty ranges are equal and hash to -1, and other
 * ranges compare by first and last.
 */
package app.range

public class CharRange : CharProgression() {

    override fun equals(other: Any?): Boolean = other is CharRange && (isEmpty() && other.isEmpty() ||
            first == other.first && last == other.last)

    override fun hashCode(): Int {
        return if (isEmpty()) -1 else (31 * first.code + last.code)
    }

    override fun toString(): String = "$first..$last"

    public companion object {
        init {
            CharRange()
        }
    }
}
