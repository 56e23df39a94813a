package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Cloud Firestore, which is not served here: one in-memory store whose collections
 * keep the documents added to them (see CollectionReference).
 */
public final class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    private final Map<String, CollectionReference> collections = new HashMap<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    /**
     * The collection at this path; the same object on every call.
     */
    public synchronized CollectionReference collection(String path) {
        // No path check is made here, while Firestore rejects a collection path with an even
        // number of segments.
        return collections.computeIfAbsent(path, CollectionReference::new);
    }
}
