/*
 * Static bodies for the Iterator interface's default methods: remove throws
 * UnsupportedOperationException, and forEachRemaining passes each remaining element to the
 * consumer.
 */
package com.smaato.sdk.util;

public final class Iterator$_CC {
    public static void $default$remove(Iterator iterator) {
        throw new UnsupportedOperationException("remove");
    }

    public static void $default$forEachRemaining(Iterator iterator, Consumer consumer) {
        // A null consumer fails here, before any element is taken from the iterator.
        Objects.requireNonNull(consumer);
        while (iterator.hasNext()) {
            consumer.accept(iterator.next());
        }

    }

}
