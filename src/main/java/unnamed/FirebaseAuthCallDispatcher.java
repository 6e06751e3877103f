/*
 * Routes an incoming channel message for the Firebase Auth host API to one static handler on
 * FirebaseAuthHostApi.Companion, chosen by the integer id fixed at construction. Each instance
 * serves a single id, so every message it receives takes the same branch. The api instance, the
 * message arguments and the reply object are passed through to that handler unchanged, and the
 * dispatcher itself keeps no other state.
 */
package unnamed;

import io.flutter.plugins.firebase.auth.FirebaseAuthHostApi;

public final class FirebaseAuthCallDispatcher implements ChannelMessageHandler {
    public final int methodId;
    public final FirebaseAuthHostApi api;

    /**
     * The id is stored without a range check; its value matters only when onMessage switches on
     * it.
     */
    public FirebaseAuthCallDispatcher(FirebaseAuthHostApi api, int id) {
        this.methodId = id;
        this.api = api;
    }

    // Each id routes the message to one static handler of the host API.
    @Override
    public final void onMessage(Object arg_list, ChannelReply reply) {
        // Ids 0 to 22 each have their own handler. Any other value, negative or above 22, reaches
        // the default branch, so an unknown id still invokes a handler rather than failing or
        // ignoring the message.
        switch (methodId) {
            case 0:
                FirebaseAuthHostApi.Companion.w(this.api, arg_list, reply);
                break;
            case 1:
                FirebaseAuthHostApi.Companion.J(this.api, arg_list, reply);
                break;
            case 2:
                FirebaseAuthHostApi.Companion.O(this.api, arg_list, reply);
                break;
            case 3:
                FirebaseAuthHostApi.Companion.u(this.api, arg_list, reply);
                break;
            case 4:
                FirebaseAuthHostApi.Companion.h(this.api, arg_list, reply);
                break;
            case 5:
                FirebaseAuthHostApi.Companion.D(this.api, arg_list, reply);
                break;
            case 6:
                FirebaseAuthHostApi.Companion.M(this.api, arg_list, reply);
                break;
            case 7:
                FirebaseAuthHostApi.Companion.T(this.api, arg_list, reply);
                break;
            case 8:
                FirebaseAuthHostApi.Companion.B(this.api, arg_list, reply);
                break;
            case 9:
                FirebaseAuthHostApi.Companion.b(this.api, arg_list, reply);
                break;
            case 10:
                FirebaseAuthHostApi.Companion.q(this.api, arg_list, reply);
                break;
            case 11:
                FirebaseAuthHostApi.Companion.f(this.api, arg_list, reply);
                break;
            case 12:
                FirebaseAuthHostApi.Companion.t(this.api, arg_list, reply);
                break;
            case 13:
                FirebaseAuthHostApi.Companion.m(this.api, arg_list, reply);
                break;
            case 14:
                FirebaseAuthHostApi.Companion.p(this.api, arg_list, reply);
                break;
            case 15:
                FirebaseAuthHostApi.Companion.P(this.api, arg_list, reply);
                break;
            case 16:
                FirebaseAuthHostApi.Companion.Q(this.api, arg_list, reply);
                break;
            case 17:
                FirebaseAuthHostApi.Companion.l(this.api, arg_list, reply);
                break;
            case 18:
                FirebaseAuthHostApi.Companion.c(this.api, arg_list, reply);
                break;
            case 19:
                FirebaseAuthHostApi.Companion.A(this.api, arg_list, reply);
                break;
            case 20:
                FirebaseAuthHostApi.Companion.G(this.api, arg_list, reply);
                break;
            case 21:
                FirebaseAuthHostApi.Companion.U(this.api, arg_list, reply);
                break;
            case 22:
                FirebaseAuthHostApi.Companion.v(this.api, arg_list, reply);
                break;
            // The default branch is shared by every id outside 0 to 22, so adding a case changes
            // which ids land here.
            default:
                FirebaseAuthHostApi.Companion.o(this.api, arg_list, reply);
                break;
        }
    }
}
