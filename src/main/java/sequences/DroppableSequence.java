/*
 * Sequences that can fold a further drop of n elements into a DropSequence.
 */
package sequences;

import kotlin.sequences.Sequence;

public interface DroppableSequence<T> extends Sequence<T> {
    DropSequence drop(int n);
}
