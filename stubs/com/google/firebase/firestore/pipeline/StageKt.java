// Stand-in for Firestore's pipeline stage helpers (Firestore's Android SDK is not served).
package com.google.firebase.firestore.pipeline;

import com.google.firebase.firestore.UserDataReader;
import com.google.firestore.v1.Value;

import java.util.LinkedHashMap;
import java.util.Map;

public final class StageKt {
    private StageKt() {
    }

    // Each alias to its expression's wire value; an alias given twice is refused.
    public static Map<String, Value> associateWithoutDuplications(Selectable[] fields, UserDataReader userDataReader) {
        Map<String, Value> map = new LinkedHashMap<>();
        for (Selectable field : fields) {
            if (map.put(field.alias, field.toProto$com_google_firebase_firebase_firestore(userDataReader)) != null) {
                throw new IllegalArgumentException("Duplicate alias or field name: " + field.alias);
            }
        }
        return map;
    }
}
