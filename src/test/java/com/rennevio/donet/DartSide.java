/*
 * Plays the Dart side of the native method channel. send packs key and value pairs into an
 * argument map, invokes the method through the engine's messenger and runs the main looper; the
 * instance itself serves as the result callback. Whichever of success, error or notImplemented
 * arrives sets answered and the matching fields, and call adds await so that answers coming from
 * worker threads are also in place before the test reads them.
 */
package com.rennevio.donet;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.MethodChannel;

/** Plays the Dart side: calls the native channel through the engine and keeps the answer. */
final class DartSide implements MethodChannel.Result {
    static final String NATIVE = "com.rennevio.donet/native";
    boolean answered;
    boolean notImplemented;
    Object value;
    String errorCode;
    String errorMessage;

    static DartSide call(MainActivity activity, String method, Object... keysAndValues) {
        return send(activity, method, keysAndValues).await();
    }

    static DartSide send(MainActivity activity, String method, Object... keysAndValues) {
        Map<String, Object> arguments = new HashMap<>();
        // Arguments come as alternating key and value pairs, and every key must be a String.
        for (int i = 0; i < keysAndValues.length; i += 2) arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
        DartSide result = new DartSide();
        activity.getFlutterEngine().getDartExecutor().getBinaryMessenger().invokeMethod(NATIVE, method, arguments, result);
        // Runs the work already posted to the main thread, so a handler that answers at once has
        // done so by the time send returns.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    DartSide await() {
        // Calls that work on a thread answer through the main looper.
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // Gives up after ten seconds and returns with answered still false, so a missing
            // answer shows up as a failed assertion instead of a hung test.
            if (answered || System.nanoTime() > deadline) return this;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return this;
            }
        }
    }

    @Override
    public void success(Object result) {
        answered = true;
        value = result;
    }

    @Override
    public void error(String code, String message, Object details) {
        answered = true;
        errorCode = code;
        errorMessage = message;
    }

    @Override
    public void notImplemented() {
        answered = true;
        notImplemented = true;
    }
}
