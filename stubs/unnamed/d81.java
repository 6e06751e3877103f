// Stand-in for Flutter's MethodCall, a host class that is not served: the method's name and its arguments.
package unnamed;

import java.util.Map;

public final class d81 {
    public final String a;
    public final Object b;

    public d81(String method, Object arguments) {
        this.a = method;
        this.b = arguments;
    }

    public Object a(String key) {
        return b instanceof Map ? ((Map<?, ?>) b).get(key) : null;
    }
}
