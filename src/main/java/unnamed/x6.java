package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class x6 {
    private x6() {
    }

    // The non-null elements, in order.
    public static List L(Object[] elements) {
        List list = new ArrayList();
        for (Object element : elements) {
            if (element != null) list.add(element);
        }
        return list;
    }
}
