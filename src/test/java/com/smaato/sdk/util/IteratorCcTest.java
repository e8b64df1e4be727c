/*
 * Exercises the static forEachRemaining default on Iterator$_CC against this package's Iterator
 * interface, implemented here over a list iterator.
 */
package com.smaato.sdk.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IteratorCcTest {

    @Test
    public void forEachRemainingFeedsTheRestAndRejectsANullConsumer() {
        java.util.Iterator<Object> source = Arrays.<Object>asList("a", "b", "c").iterator();
        Iterator iterator = new Iterator() {
            public boolean hasNext() {
                return source.hasNext();
            }

            public Object next() {
                return source.next();
            }
        };
        // Taking "a" first shows that the helper feeds only the elements not yet returned.
        iterator.next();
        List<Object> seen = new ArrayList<>();
        Iterator$_CC.$default$forEachRemaining(iterator, seen::add);
        assertEquals(Arrays.asList("b", "c"), seen);
        // The iterator is already exhausted here, so the NullPointerException must come from a
        // check on the consumer itself, not from feeding it an element.
        try {
            Iterator$_CC.$default$forEachRemaining(iterator, null);
        } catch (NullPointerException expected) {
            return;
        }
        throw new AssertionError("null consumer accepted");
    }
}
