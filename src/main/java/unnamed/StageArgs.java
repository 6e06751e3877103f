/*
 * Presents an array of Firestore Values as a read-only List without copying it. Changes to the
 * array show through the list, and the add and set calls inherited from AbstractList throw
 * UnsupportedOperationException.
 */
package unnamed;

import com.google.firestore.v1.Value;

import java.util.AbstractList;

/** A pipeline stage's arguments, in order. */
public final class StageArgs extends AbstractList<Value> {
    private final Value[] values;

    public StageArgs(Value[] values) {
        this.values = values;
    }

    @Override
    public Value get(int index) {
        return values[index];
    }

    @Override
    public int size() {
        return values.length;
    }
}
