package com.obritra.android.vsmartanalytic.data.persistence.db;

import android.content.Context;

import app.dao.CrashDao;

import androidx.room.RoomDatabase;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class VADatabase extends RoomDatabase {
    public abstract CrashDao analyticsDao();
    public static final VADatabase.Companion Companion = new VADatabase.Companion(null);
    /**
     * Volatile so that an instance written inside the lock is fully visible to threads that read
     * it outside the lock.
     */
    public static volatile VADatabase INSTANCE;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final VADatabase getInstance(Context context) {
            // A null context calls Intrinsics.checkNotNullParameter with the parameter name, which
            // throws NullPointerException; throw null only ends the branch for javac.
            if (context == null) {
                Intrinsics.checkNotNullParameter(context, "context");
                throw null;
            }
            VADatabase database = VADatabase.INSTANCE;
            if (database != null) {
            } else {
                synchronized (this) {
                    // Builds from the application context so the cached instance does not keep a
                    // caller's Activity alive.
                    RoomDatabase instance = d.a.a.b.a.r(context.getApplicationContext(), VADatabase.class, "VA-Room-DB")
                            .build();
                    Intrinsics.checkNotNullExpressionValue(instance, "Room.databaseBuilder(\n  \u2026                ).build()");
                    database = ((VADatabase) instance);
                    VADatabase.INSTANCE = ((VADatabase) instance);
                }
            }

            return database;
        }
    }
}
