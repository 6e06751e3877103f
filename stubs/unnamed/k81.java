// Stand-in for Flutter's MethodChannel.Result, a host interface that is not served.
package unnamed;

public interface k81 {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
}
