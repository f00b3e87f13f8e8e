/*
 * Unit tests of ElementPool through a StringBuilder subclass that records every array size it is
 * asked for and every element passed to recycleElement, so the tests can check growth and reuse
 * from outside.
 */
package com.minevan.bubbles.skull.dark.evil.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ElementPoolTest {

    static final class Pool extends ElementPool<StringBuilder> {
        final List<Integer> arraySizes = new ArrayList<>();
        final List<StringBuilder> recycled = new ArrayList<>();

        Pool(int chunkSize, int minCapacity) {
            super(chunkSize, minCapacity);
        }

        @Override
        protected StringBuilder[] newArray(int size) {
            arraySizes.add(size);
            return new StringBuilder[size];
        }

        @Override
        protected StringBuilder createElement() {
            return new StringBuilder();
        }

        @Override
        protected void recycleElement(StringBuilder element) {
            recycled.add(element);
        }
    }

    @Test
    public void obtainKeepsOneElementPerIndex() {
        // Pool(10, 4) passes a chunk size of 10 and a minimum capacity of 4; repeated obtains of
        // one index give one element, and another index gives a different one.
        Pool pool = new Pool(10, 4);
        StringBuilder first = pool.obtain(3);
        assertNotNull(first);
        assertSame(first, pool.obtain(3));
        assertTrue(first != pool.obtain(4));
    }

    @Test
    public void sharedSlotHandsItsRecycledElementToTheNewIndexAndGrowthMovesItByModulo() {
        Pool pool = new Pool(10, 4);
        pool.ensureCapacity(5, 20);
        // The first array is 10 long for a request of 5 with a second argument of 20, so indices 3
        // and 13 share slot 3.
        assertEquals(10, (int) pool.arraySizes.get(0));
        StringBuilder element = pool.obtain(3);
        // Index 13 takes over slot 3 (13 mod 10): the test expects the same element back, passed
        // once through recycleElement.
        assertSame(element, pool.obtain(13));
        assertEquals(1, pool.recycled.size());
        assertSame(element, pool.recycled.get(0));

        // After growth to 30, 13 mod 30 = 13, and the element is expected at its new slot with no
        // further recycling.
        pool.ensureCapacity(25, 20);
        assertEquals(30, (int) pool.arraySizes.get(1));
        assertSame(element, pool.obtain(13));
        assertEquals(1, pool.recycled.size());
    }

    @Test
    public void directGrowthRoundsToTheNextChunkAndKeepsIndices() {
        Pool pool = new Pool(10, 4);
        pool.ensureCapacity(5, 5);
        StringBuilder element = pool.obtain(2);
        // With a second argument of 5, a request for 30 expects an array of 40; index 2 keeps its
        // element, and index 35 falls inside the array.
        pool.ensureCapacity(30, 5);
        assertEquals(40, (int) pool.arraySizes.get(1));
        assertSame(element, pool.obtain(2));
        assertNotNull(pool.obtain(35));
    }
}
