package unnamed;

import com.google.firestore.v1.Value;

import java.util.Arrays;

public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static byte[] copyOfRange(byte[] array, int from, int to) {
        return Arrays.copyOfRange(array, from, to);
    }

    public static StageArgs toList(Value[] values) {
        return new StageArgs(values.clone());
    }
}
