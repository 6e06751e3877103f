/*
 * Walks the entry, key or value slots of an ArrayHashMap in index order and skips slots whose hash
 * is negative. It fails fast when the map's modification count moves away from the copy captured
 * at creation or after its own removal. remove() deletes the slot last returned by next(); it is
 * legal only once per next().
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;

public final class HashMapIterator implements Iterator, MutableMarker {
    /**
     * -1 means no element can be removed, either before the first next() or after a remove().
     */
    public int lastIndex;
    public int nextIndex;
    public int expectedModCount;
    // 0 iterates entries, 1 keys, anything else values.
    public final int type;
    public final ArrayHashMap map;

    public HashMapIterator(ArrayHashMap map, int type) {
        this.type = type;
        this.map = map;
        this.lastIndex = -1;
        this.expectedModCount = map.modCount;
        // Moves nextIndex to the first live slot so that hasNext() can simply compare it to
        // usedLength.
        skipEmpty();
    }

    public final void checkForComodification() {
        if (this.map.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
    }

    public final void skipEmpty() {
        while (true) {
            int i = this.nextIndex;
            ArrayHashMap map = this.map;
            // A negative hash marks an empty or removed slot.
            if (i >= map.usedLength || map.slotHashes[i] >= 0) {
                return;
            }
            this.nextIndex = i + 1;
        }
    }

    @Override
    public final boolean hasNext() {
        if (this.nextIndex < this.map.usedLength) {
            return true;
        }
        return false;
    }

    @Override
    public final Object next() {
        switch (this.type) {
            case 0:
                checkForComodification();
                int index = this.nextIndex;
                ArrayHashMap map = this.map;
                Object entry = null;
                if (index < map.usedLength) {
                    this.nextIndex = index + 1;
                    this.lastIndex = index;
                    // Wraps the map and index rather than copying the key and value, so it
                    // reflects the live slot.
                    entry = new MapEntryRef(map, index);
                    skipEmpty();
                } else {
                    Failures.noSuchElement();
                }
                return entry;
            case 1:
                checkForComodification();
                int keyIndex = this.nextIndex;
                ArrayHashMap keyMap = this.map;
                if (keyIndex < keyMap.usedLength) {
                    this.nextIndex = keyIndex + 1;
                    this.lastIndex = keyIndex;
                    Object key = keyMap.keys[keyIndex];
                    skipEmpty();
                    return key;
                }
                Failures.noSuchElement();
                return null;
            default:
                checkForComodification();
                int valueIndex = this.nextIndex;
                ArrayHashMap valueMap = this.map;
                Object value = null;
                if (valueIndex < valueMap.usedLength) {
                    this.nextIndex = valueIndex + 1;
                    this.lastIndex = valueIndex;
                    Object[] values = valueMap.values;
                    // Fails with a NullPointerException when the map has no value array.
                    values.getClass();
                    value = values[this.lastIndex];
                    skipEmpty();
                } else {
                    Failures.noSuchElement();
                }
                return value;
        }
    }

    @Override
    public final void remove() {
        checkForComodification();
        if (this.lastIndex != -1) {
            ArrayHashMap map = this.map;
            // The map must allow mutation before the slot is removed.
            map.ensureMutable();
            map.removeEntryAt(this.lastIndex);
            this.lastIndex = -1;
            // Resyncs the expected count with the iterator's own change, so later calls do not see
            // it as a concurrent modification.
            this.expectedModCount = this.map.modCount;
            return;
        }
        ErrorUtil.illegalState("Call next() before removing element from the iterator.");
    }
}
