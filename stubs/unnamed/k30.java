// Stand-in for Flutter's EventChannel.EventSink, a host interface that is not served; it is the app's EventSink.
package unnamed;

public interface k30 extends EventSink {
}
