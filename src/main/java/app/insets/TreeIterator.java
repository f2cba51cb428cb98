/*
 * Depth-first, pre-order walk over a tree described by a root iterator and a function that maps
 * each element to an iterator of its children, or null. Each next returns the current element,
 * then either pushes the current level onto stack and descends into the children, or pops levels
 * until one with elements left is found. Removal throws UnsupportedOperationException.
 */
package app.insets;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class TreeIterator implements Iterator, KMappedMarker {
    /**
     * Parent-level iterators waiting to resume, innermost last; empty while walking the root
     * level.
     */
    public final ArrayList stack;
    public final Function1 childIterators;
    public Iterator current;

    public TreeIterator(Iterator rootIterator, Function1 function1) {
        this.childIterators = function1;
        this.stack = new ArrayList();
        this.current = rootIterator;
    }

    @Override
    public final boolean hasNext() {
        // Checking only current is enough because next never leaves an exhausted current while
        // stack still holds a level.
        return this.current.hasNext();
    }

    // Descends into an element's children first, then climbs back up once a level is exhausted.
    @Override
    public final Object next() {
        Object obj = this.current.next();
        Iterator iterator = (Iterator) this.childIterators.invoke(obj);
        ArrayList stack = this.stack;
        if (iterator != null && iterator.hasNext()) {
            stack.add(this.current);
            this.current = iterator;
        } else {
            // Example: for root [A, B] where A has child a1, next returns A and descends; the
            // following next returns a1, finds that level empty and pops back to the root
            // iterator, which is positioned at B.
            while (!this.current.hasNext() && !stack.isEmpty()) {
                this.current = (Iterator) CollectionsKt.last(stack);
                CollectionsKt.removeLast(stack);
            }
        }
        return obj;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
