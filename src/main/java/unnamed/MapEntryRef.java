package unnamed;

import java.util.Map;

/** An entry that reads and writes its map's slot rather than holding copies. */
public final class MapEntryRef implements Map.Entry {
    private final ArrayHashMap map;
    private final int index;

    public MapEntryRef(ArrayHashMap map, int index) {
        this.map = map;
        this.index = index;
    }

    @Override
    public Object getKey() {
        return map.keys[index];
    }

    @Override
    public Object getValue() {
        return map.values[index];
    }

    @Override
    public Object setValue(Object value) {
        map.ensureMutable();
        Object old = map.values[index];
        map.values[index] = value;
        return old;
    }
}
