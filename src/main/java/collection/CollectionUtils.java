/*
 * Wraps varargs in a fixed-size list view backed by the passed array; adding or removing items
 * throws.
 */
package collection;

import java.util.Arrays;
import java.util.Collection;

public class CollectionUtils {
    @SafeVarargs
    public static <T> Collection<T> toCollection(T... items) {
        return Arrays.asList(items);
    }
}
