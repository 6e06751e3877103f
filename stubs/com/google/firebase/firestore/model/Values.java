// Stand-in for Firestore's model.Values (Firestore's Android SDK is not served): encodes a map as a map value.
package com.google.firebase.firestore.model;

import com.google.firestore.v1.MapValue;
import com.google.firestore.v1.Value;

import java.util.Map;

public final class Values {
    private Values() {
    }

    public static Value encodeValue(Map<String, Value> fields) {
        return Value.newBuilder().setMapValue(MapValue.newBuilder().putAllFields(fields)).build();
    }
}
