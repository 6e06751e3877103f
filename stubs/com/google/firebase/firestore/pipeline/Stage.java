// Stand-in for Firestore's pipeline Stage (Firestore's Android SDK is not served): a named stage with options that turns into a wire stage.
package com.google.firebase.firestore.pipeline;

import com.google.firebase.firestore.UserDataReader;
import com.google.firestore.v1.Pipeline;

import unnamed.DefaultConstructorMarker;
import unnamed.StageArgs;

public abstract class Stage<T extends Stage<T>> {
    public static final Companion Companion = new Companion();
    private final String name;
    private final InternalOptions options;

    public Stage(String name, InternalOptions options, DefaultConstructorMarker marker) {
        this.name = name;
        this.options = options;
    }

    public abstract StageArgs args$com_google_firebase_firebase_firestore(UserDataReader userDataReader);

    public abstract T self$com_google_firebase_firebase_firestore(InternalOptions options);

    public abstract String canonicalId$com_google_firebase_firebase_firestore();

    public final String getName$com_google_firebase_firebase_firestore() {
        return name;
    }

    public final InternalOptions getOptions$com_google_firebase_firebase_firestore() {
        return options;
    }

    public Pipeline.Stage toProtoStage$com_google_firebase_firebase_firestore(UserDataReader userDataReader) {
        return Companion.toProtoStage$com_google_firebase_firebase_firestore(name, args$com_google_firebase_firebase_firestore(userDataReader), options, userDataReader);
    }

    public static final class Companion {
        public Pipeline.Stage toProtoStage$com_google_firebase_firebase_firestore(String name, StageArgs args, InternalOptions options, UserDataReader userDataReader) {
            return Pipeline.Stage.newBuilder().setName(name).addAllArgs(args).putAllOptions(options.options).build();
        }
    }
}
