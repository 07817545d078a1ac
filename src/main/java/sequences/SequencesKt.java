/*
 * Copies every element of a sequence into a list by draining its iterator. An empty result becomes
 * the empty list from emptyList, and a single element becomes a one-item list from listOf. Two or
 * more elements return the filled ArrayList itself.
 */
package sequences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.sequences.Sequence;

public final class SequencesKt extends SequenceBase {
    public static final List toList(Sequence sequence) {
        ArrayList destination = new ArrayList<>();
        for (Iterator iterator = sequence.iterator(); iterator.hasNext();) {
            Object element = iterator.next();
            destination.add(element);
        }
        int n = destination.size();
        if (n != 0) {
            if (n != 1) {
                return destination;
            }
            return CollectionsKt.listOf(destination.get(0));
        }
        return CollectionsKt.emptyList();
    }
}
