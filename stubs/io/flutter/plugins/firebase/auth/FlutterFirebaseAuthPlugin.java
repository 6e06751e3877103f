// Stand-in for the firebase_auth Flutter plugin (Firebase Auth is a sign-in service, not served): each handler completes the callback with the task's result or its exception.
package io.flutter.plugins.firebase.auth;

import com.google.android.gms.tasks.Task;

import unnamed.AuthResultCallback;

public final class FlutterFirebaseAuthPlugin {
    /** The handler that completed the last task. */
    public String lastHandler;

    private void complete(String handler, AuthResultCallback callback, Task task) {
        lastHandler = handler;
        if (task.isSuccessful()) callback.success(task.getResult());
        else callback.error(task.getException());
    }

    public static void e(FlutterFirebaseAuthPlugin plugin, AuthResultCallback callback, Task task) {
        plugin.complete("e", callback, task);
    }

    public static void i(FlutterFirebaseAuthPlugin plugin, AuthResultCallback callback, Task task) {
        plugin.complete("i", callback, task);
    }

    public static void n(FlutterFirebaseAuthPlugin plugin, AuthResultCallback callback, Task task) {
        plugin.complete("n", callback, task);
    }

    public static void q(FlutterFirebaseAuthPlugin plugin, AuthResultCallback callback, Task task) {
        plugin.complete("q", callback, task);
    }

    public static void m(FlutterFirebaseAuthPlugin plugin, AuthResultCallback callback, Task task) {
        plugin.complete("m", callback, task);
    }

    public static void d(FlutterFirebaseAuthPlugin plugin, AuthResultCallback callback, Task task) {
        plugin.complete("d", callback, task);
    }

    public static void k(FlutterFirebaseAuthPlugin plugin, AuthResultCallback callback, Task task) {
        plugin.complete("k", callback, task);
    }

    public static void j(FlutterFirebaseAuthPlugin plugin, AuthResultCallback callback, Task task) {
        plugin.complete("j", callback, task);
    }

    public static void s(FlutterFirebaseAuthPlugin plugin, AuthResultCallback callback, Task task) {
        plugin.complete("s", callback, task);
    }

    public static void g(FlutterFirebaseAuthPlugin plugin, AuthResultCallback callback, Task task) {
        plugin.complete("g", callback, task);
    }

    public static void c(FlutterFirebaseAuthPlugin plugin, AuthResultCallback callback, Task task) {
        plugin.complete("c", callback, task);
    }

    public static void r(FlutterFirebaseAuthPlugin plugin, AuthResultCallback callback, Task task) {
        plugin.complete("r", callback, task);
    }

    public static void b(FlutterFirebaseAuthPlugin plugin, AuthResultCallback callback, Task task) {
        plugin.complete("b", callback, task);
    }
}
