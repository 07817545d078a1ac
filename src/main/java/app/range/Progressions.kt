package app.range

/**
 * The progressions the ranges of this package extend: first and last bounds with a step of one
 * or more. A progression whose first lies beyond its last is empty.
 */
public open class IntProgression(start: Int, endInclusive: Int, public val step: Int) {
    public val first: Int = start
    public val last: Int = endInclusive

    public open fun isEmpty(): Boolean = if (step > 0) first > last else first < last
}

/**
 * Without bounds it holds nothing: first is 1 and last is 0.
 */
public open class CharProgression(start: Char = 1.toChar(), endInclusive: Char = 0.toChar(), public val step: Int = 1) {
    public val first: Char = start
    public val last: Char = endInclusive

    public open fun isEmpty(): Boolean = if (step > 0) first > last else first < last
}

/**
 * Without bounds it holds nothing: first is 1 and last is 0.
 */
public open class LongProgression(start: Long = 1L, endInclusive: Long = 0L, public val step: Long = 1L) {
    public val first: Long = start
    public val last: Long = endInclusive

    public open fun isEmpty(): Boolean = if (step > 0) first > last else first < last
}
