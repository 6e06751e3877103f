// Stand-in for Flutter's EventChannel.StreamHandler, a host interface that is not served.
package unnamed;

public interface m30 {
    void onListen(Object arguments, k30 events);

    void onCancel(Object arguments);
}
