// Stand-in for Flutter's EventChannel, a host class that is not served: registers its stream handler on the messenger by name.
package io.flutter.plugin.common;

public final class EventChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        messenger.streamHandlers.put(name, handler);
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventChannel.EventSink events);

        void onCancel(Object arguments);
    }

    // The sink a listener is given; it is the app's EventSink.
    public interface EventSink extends unnamed.EventSink {
    }
}
