/*
 * Declares the Room database for analytics data and keeps one process-wide instance.
 * Companion.getInstance builds it lazily with double-checked locking on the Companion object and
 * stores it in the volatile INSTANCE.
 */
package com.obritra.android.vsmartanalytic.data.persistence.db;

import android.content.Context;

import app.dao.CrashDao;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import kotlin.jvm.internal.DefaultConstructorMarker;
import i.n.c.g_2;

public abstract class VADatabase extends RoomDatabase {
    /**
     * Implemented by VADatabase_Impl, which builds and caches one CrashDaoImpl.
     */
    public abstract CrashDao analyticsDao();
    /**
     * The crash DAO under the name AnalyticsManager uses; the same object as analyticsDao().
     */
    public CrashDao crashDao() {
        return analyticsDao();
    }

    public static final VADatabase.Companion Companion = new VADatabase.Companion(null);
    /**
     * volatile so a thread reading INSTANCE without the lock sees a fully built database.
     */
    public static volatile VADatabase INSTANCE;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final VADatabase getInstance(Context context) {
            if (context == null) {
                g_2.f("context");
                // throw null raises a NullPointerException if the call above returns normally.
                throw null;
            }
            VADatabase database = VADatabase.INSTANCE;
            // Fast path: an existing instance is returned without taking the lock.
            if (database != null) {
            } else {
                synchronized (this) {
                    // Another caller may have built it while this one waited for the lock.
                    if (VADatabase.INSTANCE != null) {
                        return VADatabase.INSTANCE;
                    }
                    // Using the application context keeps the singleton from holding on to the
                    // caller's activity; every call opens the same file, "VA-Room-DB".
                    RoomDatabase instance = Room.databaseBuilder(context.getApplicationContext(), VADatabase.class, "VA-Room-DB")
                            .build();
                    g_2.b(instance, "Room.databaseBuilder(\n  \u2026                ).build()");
                    database = ((VADatabase) instance);
                    VADatabase.INSTANCE = ((VADatabase) instance);
                }
            }

            return database;
        }
    }
}
