package sequences;

import java.util.Iterator;

import f6.l_2;

/**
 * Applies transform lazily, once per next call. Results are not cached, so walking the sequence
 * twice calls transform twice.
 */
public final class TransformingSequence<T, R> implements Sequence<R> {
    public final Sequence<T> source;
    public final l_2<T, R> transform;

    public TransformingSequence(m6.b_2 sourceSequence, m6.l_2 transformFunction) {
        this.source = (Sequence<T>) sourceSequence;
        this.transform = (l_2<T, R>) transformFunction;
    }

    @Override
    public final Iterator<R> iterator() {
        return new Iterator<R>(){
            public final Iterator<T> sourceIterator = TransformingSequence.this.source.iterator();
            @Override
            public final void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
            @Override
            public final boolean hasNext() {
                // Nothing is skipped or filtered, so the element count equals the source's.
                return this.sourceIterator.hasNext();
            }
            @Override
            public final R next() {
                return TransformingSequence.this.transform.invoke(this.sourceIterator.next());
            }
        };
    }
}
