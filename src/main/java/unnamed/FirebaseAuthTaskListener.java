/*
 * Completion listener for a gms Task that forwards the finished task, along with the plugin and a
 * result callback, to one static method of FlutterFirebaseAuthPlugin. The method is chosen by an
 * id fixed at construction, so each listener always takes the same branch. The task is passed as
 * is, whether it succeeded or failed.
 */
package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import io.flutter.plugins.firebase.auth.FlutterFirebaseAuthPlugin;

public final class FirebaseAuthTaskListener implements OnCompleteListener
{
    public final int methodId;
    public final AuthResultCallback completionSource;
    public final FlutterFirebaseAuthPlugin plugin;

    /**
     * The id is stored without a range check and is read only when the task completes.
     */
    public FirebaseAuthTaskListener(FlutterFirebaseAuthPlugin plugin, AuthResultCallback completionSource, int id) {
        this.methodId = id;
        this.plugin = plugin;
        this.completionSource = completionSource;
    }

    // Each id routes the finished task to one static handler of the plugin.
    @Override
    public final void onComplete(Task task) {
        // Ids 0 to 11 each select their own plugin method; any other value, negative or above 11,
        // goes to the default branch instead of being rejected.
        switch(this.methodId) {
            case 0:
                FlutterFirebaseAuthPlugin.e(this.plugin, this.completionSource, task);
                break;
            case 1:
                FlutterFirebaseAuthPlugin.i(this.plugin, this.completionSource, task);
                break;
            case 2:
                FlutterFirebaseAuthPlugin.n(this.plugin, this.completionSource, task);
                break;
            case 3:
                FlutterFirebaseAuthPlugin.q(this.plugin, this.completionSource, task);
                break;
            case 4:
                FlutterFirebaseAuthPlugin.m(this.plugin, this.completionSource, task);
                break;
            case 5:
                FlutterFirebaseAuthPlugin.d(this.plugin, this.completionSource, task);
                break;
            case 6:
                FlutterFirebaseAuthPlugin.k(this.plugin, this.completionSource, task);
                break;
            case 7:
                FlutterFirebaseAuthPlugin.j(this.plugin, this.completionSource, task);
                break;
            case 8:
                FlutterFirebaseAuthPlugin.s(this.plugin, this.completionSource, task);
                break;
            case 9:
                FlutterFirebaseAuthPlugin.g(this.plugin, this.completionSource, task);
                break;
            case 10:
                FlutterFirebaseAuthPlugin.c(this.plugin, this.completionSource, task);
                break;
            case 11:
                FlutterFirebaseAuthPlugin.r(this.plugin, this.completionSource, task);
                break;
            // Shared by every id outside 0 to 11, so a new case must not reuse an id that
            // currently relies on this branch.
            default:
                FlutterFirebaseAuthPlugin.b(this.plugin, this.completionSource, task);
                break;
        }
    }
}
