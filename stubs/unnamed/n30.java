// Stand-in for Flutter's EventChannel, a host class that is not served: registers its stream handler on the messenger by name.
package unnamed;

public final class n30 {
    private final ka0.Messenger messenger;
    private final String name;

    public n30(ka0.Messenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void a(m30 handler) {
        messenger.streamHandlers.put(name, handler);
    }
}
