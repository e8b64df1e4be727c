/*
 * Iterator adapter that forwards hasNext and remove to a non-null backing iterator and converts
 * each element through the subclass's transform when next returns it.
 */
package com.smaato.sdk.core.util.collections;

import com.smaato.sdk.core.util.Objects;

import java.util.Iterator;

abstract class TransformingIterator<F, T> implements Iterator<T> {
    final Iterator<? extends F> delegate;

    TransformingIterator(Iterator<? extends F> backingIterator) {
        this.delegate = Objects.requireNonNull(backingIterator);
    }

    abstract T transform(F value);

    @Override
    public final boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public final T next() {
        return transform(delegate.next());
    }

    @Override
    public final void remove() {
        // Removes the source element that the delegate returned last.
        delegate.remove();
    }
}
