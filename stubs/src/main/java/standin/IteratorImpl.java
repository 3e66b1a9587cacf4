package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Stands in for the native libraries' iterators: the peer of every Iterator class of the
 * groups and sets. It walks the items that the collection held when iterator() was called, so
 * a change to the collection, or its release, leaves a running iteration as it was.
 */
public class IteratorImpl {
    private final Iterator<Object> items_;

    /** An iterator over nothing: the peer of an Iterator whose handle is 0. */
    public IteratorImpl() {
        this(List.of());
    }

    /** @param items what the iteration yields, in order: assets, symbols or entries */
    IteratorImpl(Collection<?> items) {
        items_ = new ArrayList<Object>(items).iterator();
    }

    /** @return whether an item is left */
    public boolean hasNext() {
        return items_.hasNext();
    }

    /** @return the next item */
    public Object next() {
        if (!items_.hasNext())
            throw new NoSuchElementException("the iteration is over");
        return items_.next();
    }

    /**
     * A new iterator over the items, registered for its Iterator class.
     *
     * @param kind the Iterator class
     * @param items what it yields
     * @return the iterator's wrapper
     * @throws ReflectiveOperationException when the wrapper cannot be built
     */
    static <T> T over(Class<T> kind, List<?> items) throws ReflectiveOperationException {
        return Natives.own(kind, new IteratorImpl(items));
    }
}
