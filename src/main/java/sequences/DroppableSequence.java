package sequences;

/**
 * A sequence that can fold a further drop into itself instead of being wrapped.
 */
public interface DroppableSequence<T> extends Sequence<T> {
    DropSequence drop(int n);
}
