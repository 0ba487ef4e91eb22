/*
 * Pins the behaviour of shared collection helpers. toArray trusts a collection's iterator over its
 * size() and either fills or replaces a given array. A Lambda's toString names its function type,
 * and getFullName returns the Java class name and records it in a cache. The claiming helper
 * builds collections that misreport their size, which shows which source toArray reads.
 */
package app.collection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.junit.Test;

import reflect.names.FullNameCacheKt;

public class CollectionHelpersTest {

    /** A collection whose size() tells another count than its iterator yields. */
    static AbstractCollection<Object> claiming(int size, Object... items) {
        // iterator() wraps the varargs array on each call and size() is returned unchanged, so
        // claiming(5, 1, 2) reports 5 but yields two items.
        return new AbstractCollection<Object>() {
            @Override
            public Iterator<Object> iterator() {
                return Arrays.asList(items).iterator();
            }

            @Override
            public int size() {
                return size;
            }
        };
    }

    @Test
    public void toArrayFollowsTheIteratorNotTheSize() {
        // An empty result is the single shared EMPTY_ARRAY instance rather than a fresh
        // zero-length array, even when size() claims two items.
        assertSame(CollectionToArrayKtKt.EMPTY_ARRAY, CollectionToArrayKtKt.toArray(Collections.emptyList()));
        assertSame(CollectionToArrayKtKt.EMPTY_ARRAY, CollectionToArrayKtKt.toArray(claiming(2)));
        // Size 5 with two items gives a two-element array, and size 2 with five items gives all
        // five: the result is trimmed or grown to the iterated count.
        assertArrayEquals(new Object[]{1, 2}, CollectionToArrayKtKt.toArray(claiming(5, 1, 2)));
        assertArrayEquals(new Object[]{1, 2, 3, 4, 5}, CollectionToArrayKtKt.toArray(claiming(2, 1, 2, 3, 4, 5)));
    }

    @Test
    public void toArrayIntoAGivenArray() {
        String[] large = {"x", "x", "x", "x"};
        // When the given array has room, that same array is returned, filled from index 0. A null
        // goes right after the last item and later slots stay as they were, so {x,x,x,x} becomes
        // {a,b,null,x}.
        assertSame(large, CollectionToArrayKtKt.toArray(List.of("a", "b"), large));
        assertArrayEquals(new String[]{"a", "b", null, "x"}, large);

        String[] small = new String[1];
        // A one-slot String[] cannot hold three items, so a new array is made that keeps the
        // String component type instead of becoming Object[].
        Object[] grown = CollectionToArrayKtKt.toArray(List.of("a", "b", "c"), small);
        assertEquals(String[].class, grown.getClass());
        assertArrayEquals(new String[]{"a", "b", "c"}, grown);
        // The given Integer[1] is too small and size() under-reports, yet all three iterated items
        // still arrive.
        assertArrayEquals(new Object[]{1, 2, 3}, CollectionToArrayKtKt.toArray(claiming(2, 1, 2, 3), new Integer[1]));

        String[] cleared = {"x", "y"};
        // An empty collection still writes the terminating null at index 0 and leaves index 1
        // untouched.
        CollectionToArrayKtKt.toArray(Collections.emptyList(), cleared);
        assertNull(cleared[0]);
        assertEquals("y", cleared[1]);
    }

    /**
     * Arity 1 together with Function1<String, Unit> gives toString a generic interface to render.
     */
    static final class Named extends Lambda<Unit> implements Function1<String, Unit> {
        Named() {
            super(1);
        }

        @Override
        public Unit invoke(String s) {
            return Unit.INSTANCE;
        }
    }

    /**
     * Arity 0 and no function interface; its toString is expected to fail with
     * ArrayIndexOutOfBoundsException.
     */
    static final class Bare extends Lambda<Unit> {
        Bare() {
            super(0);
        }
    }

    @Test
    public void lambdaNamesItsFunctionType() {
        assertEquals("Function1<java.lang.String, kotlin.Unit>", new Named().toString());
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> new Bare().toString());
    }

    @Test
    public void fullNameIsTheJavaNameAndCached() {
        // The name uses $ for the nested class, and after the call the cache holds that same
        // string under the KClass.
        kotlin.reflect.KClass<?> type = Reflection.toKClass(Named.class);
        assertEquals("app.collection.CollectionHelpersTest$Named", FullNameCacheKt.getFullName(type));
        assertEquals("app.collection.CollectionHelpersTest$Named", FullNameCacheKt.getFullNameCache().get(type));
    }
}
