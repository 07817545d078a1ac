/*
 * Exposes a Kotlin sequence as a Java Iterable so that for-each loops can walk it. Each iterator
 * call asks the sequence for its iterator again.
 */
package sequences;

import java.util.Iterator;

import kotlin.sequences.Sequence;

public final class IterableSequence implements Iterable<Object> {
    public final Sequence sequence;

    public IterableSequence(Sequence sourceSequence) {
        this.sequence = sourceSequence;
    }

    @Override
    public final Iterator<Object> iterator() {
        return this.sequence.iterator();
    }
}
