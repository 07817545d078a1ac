/*
 * Maps each element of a source sequence through a function, lazily. Each iterator call opens a
 * new source iterator. hasNext only asks the source, and the function runs once per next call on
 * the element being returned, so nothing is transformed until it is read.
 */
package sequences;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

public final class TransformingSequence<T, R> implements Sequence<R> {
    public final Sequence<T> source;
    public final Function1<T, R> transform;

    public TransformingSequence(Sequence sourceSequence, Function1 transformFunction) {
        this.source = (Sequence<T>) sourceSequence;
        this.transform = (Function1<T, R>) transformFunction;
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
                return this.sourceIterator.hasNext();
            }
            @Override
            public final R next() {
                // With a source of 1 and 2 and a doubling function, successive calls return 2 and
                // then 4.
                return TransformingSequence.this.transform.invoke(this.sourceIterator.next());
            }
        };
    }
}
