/*
 * Hands out reusable elements by integer index, with subclasses supplying the array, new elements
 * and recycling. When the array is at least requestedSize long, each index has its own slot and
 * elements are created lazily. When it is shorter, indices wrap modulo the array length, and
 * positions records which index each slot serves, so a slot taken over by another index has its
 * element recycled and reused. ensureCapacity sets requestedSize and picks the mode; obtain calls
 * it first, so with no earlier call the pool starts as a direct array of chunkSize slots.
 */
package com.minevan.bubbles.skull.dark.evil.wallpapers;

import java.util.Arrays;

public abstract class ElementPool<E> {
    private E[] elements;
    /**
     * positions[slot] holds the index that slot currently serves, or -1 for none; it is null in
     * direct mode.
     */
    private int[] positions;
    private int requestedSize;
    private int chunkSize;
    private int minCapacity;

    protected ElementPool(int chunkSize, int minCapacity) {
        this.chunkSize = chunkSize;
        this.minCapacity = minCapacity;
    }

    public final void ensureCapacity(int desiredCapacity, int minCapacity) {
        if (this.elements != null && desiredCapacity > this.elements.length) {
            // Rounds up past desiredCapacity to a chunk multiple: with chunkSize 10, desired 25
            // gives 30 and desired 30 gives 40.
            int expandto = this.chunkSize * (desiredCapacity / this.chunkSize + 1);
            int[] oldpositions;
            E[] oldelements;
            int i;
            if (this.positions != null) {
                if (this.elements == null || this.elements.length < this.positions.length) {
                    throw new IllegalStateException("positions.length > elements.length");
                }
                oldelements = this.elements;
                oldpositions = this.positions;
                this.elements = this.newArray(expandto);
                this.positions = new int[expandto];
                Arrays.fill(this.positions, -1);

                // Each used slot moves to oldpos modulo the new length, and an element in an
                // unused slot is recycled instead of carried over.
                for (i = 0; i < oldpositions.length; ++i) {
                    int oldpos = oldpositions[i];
                    if (oldpos != -1) {
                        int slot = oldpos % this.elements.length;
                        this.elements[slot] = oldelements[i];
                        this.positions[slot] = oldpos;
                    } else if (oldelements[i] != null) {
                        this.recycleElement(oldelements[i]);
                    }
                }
            } else if (this.elements != null) {
                // In direct mode indices don't wrap, so elements keep their slots and the rest of
                // the new array stays null.
                oldelements = this.elements;
                this.elements = this.newArray(expandto);

                for (i = 0; i < oldelements.length; ++i) {
                    this.elements[i] = oldelements[i];
                }
            }
        }

        if (this.elements == null) {
            // Direct mode when the requested minimum fits: desired 5, this.minCapacity 16 and
            // minCapacity 12 give a 12-slot array with no positions, while minCapacity 40 gives a
            // wrapping pool of max(5, chunkSize) slots.
            if (minCapacity <= Math.max(desiredCapacity, this.minCapacity)) {
                this.elements = this.newArray(Math.max(minCapacity, desiredCapacity));
                this.positions = null;
            } else {
                int size = Math.max(desiredCapacity, this.chunkSize);
                this.elements = this.newArray(size);
                this.positions = new int[size];
                Arrays.fill(this.positions, -1);
            }
        }

        // obtain compares the array length against this to choose between direct and wrapping
        // lookup.
        this.requestedSize = minCapacity;
    }

    public final E obtain(int index) {
        // The desired size equals the current length, so this never grows the array; it only
        // allocates it on first use.
        this.ensureCapacity(this.elements != null ? this.elements.length : this.chunkSize, this.requestedSize);
        if (this.elements != null) {
            int slot;
            if (this.elements.length >= this.requestedSize) {
                // In direct mode the index must be below the array length.
                if (this.elements[index] == null) {
                    this.elements[index] = this.createElement();
                }
            } else {
                // For example, with length 8 and index 13 the slot is 5; if slot 5 last served
                // index 5, its element is recycled and then returned for 13.
                slot = index % this.elements.length;
                if (this.elements[slot] != null) {
                    if (this.positions == null || this.positions[slot] != index) {
                        this.recycleElement(this.elements[slot]);
                    }
                } else {
                    this.elements[slot] = this.createElement();
                }

                if (this.positions != null) {
                    this.positions[slot] = index;
                }
            }
        }

        return this.elements.length >= this.requestedSize ? this.elements[index] : this.elements[index % this.elements.length];
    }

    protected abstract E[] newArray(int size);

    protected abstract E createElement();

    /**
     * Receives an element that stays in its slot for reuse by another index, or that a resize
     * drops.
     */
    protected abstract void recycleElement(E element);
}
