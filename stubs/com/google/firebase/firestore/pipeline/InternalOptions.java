// Stand-in for Firestore's pipeline InternalOptions (Firestore's Android SDK is not served): named wire values, unchanged by with$.
package com.google.firebase.firestore.pipeline;

import com.google.firestore.v1.Value;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class InternalOptions {
    public static final InternalOptions EMPTY = new InternalOptions(Collections.emptyMap());
    public final Map<String, Value> options;

    private InternalOptions(Map<String, Value> options) {
        this.options = options;
    }

    public InternalOptions with$com_google_firebase_firebase_firestore(String key, Value value) {
        Map<String, Value> copy = new LinkedHashMap<>(options);
        copy.put(key, value);
        return new InternalOptions(Collections.unmodifiableMap(copy));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof InternalOptions && options.equals(((InternalOptions) other).options);
    }

    @Override
    public int hashCode() {
        return options.hashCode();
    }
}
