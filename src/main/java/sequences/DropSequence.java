/*
 * Lazily skips the first count elements of a wrapped Kotlin sequence. Nothing is read from the
 * source until an iterator is first asked hasNext or next. At that point the skipped elements are
 * consumed once, and the rest pass through unchanged. Chained drop calls fold into one
 * DropSequence over the original source when the counts add without overflow.
 */
package sequences;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;

public final class DropSequence<T> implements Sequence<T>, DroppableSequence<T> {
    public final int count;
    public final Sequence<T> source;

    public DropSequence(Sequence<? extends T> sequence, int count) {
        Intrinsics.checkNotNullParameter(sequence, "sequence");
        this.source = (Sequence<T>) sequence;
        this.count = count;
        if (!(count >= 0)) {
            StringBuilder sb = new StringBuilder();
            sb.append("count must be non-negative, but was ");
            sb.append(count);
            sb.append('.');
            throw new IllegalArgumentException(sb.toString());
        }
    }

    @Override
    public final DropSequence drop(int n) {
        // For example, count 3 and drop(2) give a total of 5 over the original source. Count
        // Integer.MAX_VALUE and drop(1) overflow to a negative total, so this sequence is wrapped
        // instead.
        int total = this.count + n;
        if (total < 0) {
            return new DropSequence(this, n);
        }
        return new DropSequence(this.source, total);
    }

    @Override
    public final Iterator<T> iterator() {
        return new Iterator<T>(){
            public final Iterator<T> sourceIterator = DropSequence.this.source.iterator();
            public int remaining = DropSequence.this.count;
            @Override
            public final void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
            @Override
            public final boolean hasNext() {
                // remaining persists across calls, so skipping happens at most once per iterator.
                // A source shorter than count leaves hasNext false.
                while (this.remaining > 0 && sourceIterator.hasNext()) {
                    sourceIterator.next();
                    --this.remaining;
                }
                return sourceIterator.hasNext();
            }
            @Override
            public final T next() {
                while (this.remaining > 0 && sourceIterator.hasNext()) {
                    sourceIterator.next();
                    --this.remaining;
                }
                // If the source ran out while skipping, the source iterator's own next decides
                // what is thrown.
                return sourceIterator.next();
            }
        };
    }
}
