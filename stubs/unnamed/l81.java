// Stand-in for Flutter's MethodChannel, a host class that is not served: registers its handler on the messenger by name.
package unnamed;

public final class l81 {
    private final ka0.Messenger messenger;
    private final String name;

    public l81(ka0.Messenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void b(Handler handler) {
        messenger.methodHandlers.put(name, handler);
    }

    public interface Handler {
        void onMethodCall(d81 call, k81 result);
    }
}
