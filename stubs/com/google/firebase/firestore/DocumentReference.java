package com.google.firebase.firestore;

/**
 * Stand-in for a reference to a Firestore document: it answers with the id it was created with.
 */
public final class DocumentReference {
    private final String id;

    DocumentReference(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
