package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class l11 {
    private l11() {
    }

    // A map of the pairs, in their order.
    public static Map O(me1... pairs) {
        Map map = new LinkedHashMap();
        for (me1 pair : pairs) map.put(pair.a, pair.b);
        return map;
    }
}
