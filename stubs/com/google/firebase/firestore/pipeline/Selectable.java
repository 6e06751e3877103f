// Stand-in for Firestore's pipeline Selectable (Firestore's Android SDK is not served): an expression under an alias.
package com.google.firebase.firestore.pipeline;

import com.google.firestore.v1.Value;

public final class Selectable extends Expression {
    public final String alias;

    public Selectable(String alias, Value value) {
        super(value);
        this.alias = alias;
    }

    @Override
    public boolean equals(Object other) {
        return super.equals(other) && alias.equals(((Selectable) other).alias);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + alias.hashCode();
    }
}
