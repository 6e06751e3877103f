// Stand-in for the firebase_auth Flutter plugin's host API (Firebase Auth is a sign-in service, not served): each handler hands the message to the api, named, and replies with its answer.
package io.flutter.plugins.firebase.auth;

import unnamed.ChannelReply;

public interface FirebaseAuthHostApi {
    Object handle(String handler, Object message);

    final class Companion {
        private Companion() {
        }

        public static void w(FirebaseAuthHostApi api, Object message, ChannelReply reply) {
            reply.reply(api.handle("w", message));
        }

        public static void J(FirebaseAuthHostApi api, Object message, ChannelReply reply) {
            reply.reply(api.handle("J", message));
        }

        public static void O(FirebaseAuthHostApi api, Object message, ChannelReply reply) {
            reply.reply(api.handle("O", message));
        }

        public static void u(FirebaseAuthHostApi api, Object message, ChannelReply reply) {
            reply.reply(api.handle("u", message));
        }

        public static void h(FirebaseAuthHostApi api, Object message, ChannelReply reply) {
            reply.reply(api.handle("h", message));
        }

        public static void D(FirebaseAuthHostApi api, Object message, ChannelReply reply) {
            reply.reply(api.handle("D", message));
        }

        public static void M(FirebaseAuthHostApi api, Object message, ChannelReply reply) {
            reply.reply(api.handle("M", message));
        }

        public static void T(FirebaseAuthHostApi api, Object message, ChannelReply reply) {
            reply.reply(api.handle("T", message));
        }

        public static void B(FirebaseAuthHostApi api, Object message, ChannelReply reply) {
            reply.reply(api.handle("B", message));
        }

        public static void b(FirebaseAuthHostApi api, Object message, ChannelReply reply) {
            reply.reply(api.handle("b", message));
        }

        public static void q(FirebaseAuthHostApi api, Object message, ChannelReply reply) {
            reply.reply(api.handle("q", message));
        }

        public static void f(FirebaseAuthHostApi api, Object message, ChannelReply reply) {
            reply.reply(api.handle("f", message));
        }

        public static void t(FirebaseAuthHostApi api, Object message, ChannelReply reply) {
            reply.reply(api.handle("t", message));
        }

        public static void m(FirebaseAuthHostApi api, Object message, ChannelReply reply) {
            reply.reply(api.handle("m", message));
        }

        public static void p(FirebaseAuthHostApi api, Object message, ChannelReply reply) {
            reply.reply(api.handle("p", message));
        }

        public static void P(FirebaseAuthHostApi api, Object message, ChannelReply reply) {
            reply.reply(api.handle("P", message));
        }

        public static void Q(FirebaseAuthHostApi api, Object message, ChannelReply reply) {
            reply.reply(api.handle("Q", message));
        }

        public static void l(FirebaseAuthHostApi api, Object message, ChannelReply reply) {
            reply.reply(api.handle("l", message));
        }

        public static void c(FirebaseAuthHostApi api, Object message, ChannelReply reply) {
            reply.reply(api.handle("c", message));
        }

        public static void A(FirebaseAuthHostApi api, Object message, ChannelReply reply) {
            reply.reply(api.handle("A", message));
        }

        public static void G(FirebaseAuthHostApi api, Object message, ChannelReply reply) {
            reply.reply(api.handle("G", message));
        }

        public static void U(FirebaseAuthHostApi api, Object message, ChannelReply reply) {
            reply.reply(api.handle("U", message));
        }

        public static void v(FirebaseAuthHostApi api, Object message, ChannelReply reply) {
            reply.reply(api.handle("v", message));
        }

        public static void o(FirebaseAuthHostApi api, Object message, ChannelReply reply) {
            reply.reply(api.handle("o", message));
        }
    }
}
