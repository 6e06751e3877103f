// Stand-in for Firestore's UserDataReader (Firestore's Android SDK is not served): passed to the stages as it is.
package com.google.firebase.firestore;

public final class UserDataReader {
}
