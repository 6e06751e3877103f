package unnamed;

import java.util.Arrays;

/**
 * A map kept in insertion-ordered slots. A removed slot keeps its place with a negative hash until
 * the map is rebuilt; usedLength counts the slots taken so far.
 */
public final class ArrayHashMap {
    public int modCount;
    public int usedLength;
    public int[] slotHashes = new int[8];
    public Object[] keys = new Object[8];
    public Object[] values = new Object[8];
    private boolean readOnly;

    public Object put(Object key, Object value) {
        ensureMutable();
        int index = indexOf(key);
        if (index >= 0) {
            Object old = values[index];
            values[index] = value;
            return old;
        }
        if (usedLength == keys.length) {
            int capacity = keys.length * 2;
            slotHashes = Arrays.copyOf(slotHashes, capacity);
            keys = Arrays.copyOf(keys, capacity);
            values = Arrays.copyOf(values, capacity);
        }
        // The hash is kept non-negative so that a negative one can mark an empty slot.
        slotHashes[usedLength] = (key == null ? 0 : key.hashCode()) & Integer.MAX_VALUE;
        keys[usedLength] = key;
        values[usedLength] = value;
        usedLength++;
        modCount++;
        return null;
    }

    public Object get(Object key) {
        int index = indexOf(key);
        return index >= 0 ? values[index] : null;
    }

    private int indexOf(Object key) {
        for (int i = 0; i < usedLength; i++) {
            if (slotHashes[i] >= 0 && Objects.equal(keys[i], key)) return i;
        }
        return -1;
    }

    /** After build the map is read-only. */
    public ArrayHashMap build() {
        readOnly = true;
        return this;
    }

    public void ensureMutable() {
        if (readOnly) throw new UnsupportedOperationException();
    }

    public void removeEntryAt(int index) {
        slotHashes[index] = -1;
        keys[index] = null;
        values[index] = null;
        modCount++;
    }
}
