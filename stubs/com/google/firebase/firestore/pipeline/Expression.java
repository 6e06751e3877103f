// Stand-in for Firestore's pipeline Expression (Firestore's Android SDK is not served): an expression that is already a wire value.
package com.google.firebase.firestore.pipeline;

import com.google.firebase.firestore.UserDataReader;
import com.google.firestore.v1.Value;

public class Expression {
    private final Value value;

    public Expression(Value value) {
        this.value = value;
    }

    public Value toProto$com_google_firebase_firebase_firestore(UserDataReader userDataReader) {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && value.equals(((Expression) other).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
