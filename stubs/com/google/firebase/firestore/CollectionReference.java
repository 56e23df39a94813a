package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for a Firestore collection: it keeps in memory, in order, every document added to it
 * and answers each add with the new document through a completed Task. For tests: documents
 * holds what was added, and while failing is set every add fails and keeps nothing.
 */
public final class CollectionReference {
    private final String path;

    public final List<Object> documents = new CopyOnWriteArrayList<>();

    public volatile boolean failing;

    CollectionReference(String path) {
        this.path = path;
    }

    public Task<DocumentReference> add(Object data) {
        if (failing) {
            return Tasks.forException(new IllegalStateException("Adding to " + path + " failed"));
        }
        documents.add(data);
        // The Task is complete at once here, while Firestore's add finishes only once the server
        // has the write.
        return Tasks.forResult(new DocumentReference(UUID.randomUUID().toString().replace("-", "").substring(0, 20)));
    }
}
