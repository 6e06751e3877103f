// Stand-in for the Flutter engine (FlutterEngine), a host that is not served: it holds the binary messenger that channels register on.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class ka0 {
    public final Executor c = new Executor();

    public static final class Executor {
        public final Messenger e = new Messenger();
    }

    /** Keeps each channel's handler by name, so the Dart side can call methods and listen on events. */
    public static final class Messenger {
        public final Map<String, l81.Handler> methodHandlers = new HashMap<>();
        public final Map<String, m30> streamHandlers = new HashMap<>();

        public void invokeMethod(String channel, String method, Object arguments, k81 result) {
            l81.Handler handler = methodHandlers.get(channel);
            if (handler == null) {
                result.notImplemented();
                return;
            }
            handler.onMethodCall(new d81(method, arguments), result);
        }

        public void listen(String channel, Object arguments, k30 events) {
            streamHandlers.get(channel).onListen(arguments, events);
        }

        public void cancel(String channel, Object arguments) {
            streamHandlers.get(channel).onCancel(arguments);
        }
    }
}
