/*
 * Exercises AnalyticsManager against the VADatabase Room tables and four Firestore collections,
 * treating each collection's documents list as what was uploaded and its failing flag as a switch
 * that makes uploads there fail. Each test seeds rows with sql, builds a manager with start, waits
 * with settle, then compares the documents lists with the rows still left in each table. Every
 * database call goes through io, on a worker thread, because count queries the database directly
 * and must not run on the main thread. setUp empties the collections, and tearDown restores the
 * default uncaught-exception handler and closes and drops the database singleton, so each test
 * starts from a new file and an untouched handler.
 */
package analytics.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;

import app.dao.CrashDaoImpl;
import app.model.CrashModelS;
import app.model.EventModelS;
import app.model.ProductModelS;
import app.model.ScreenModelS;

import com.google.firebase.firestore.FirebaseFirestore;
import com.obritra.android.vsmartanalytic.data.persistence.db.VADatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {
    /**
     * Collection names; each one plus "_table" is also the name of the table that queues its rows.
     */
    private static final String[] COLLECTIONS = {"event", "screen", "product", "crash"};
    private final Context context = RuntimeEnvironment.getApplication();
    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    /**
     * The crash tests replace the process-wide default handler, so the one found before the test
     * is kept here and put back in tearDown.
     */
    private Thread.UncaughtExceptionHandler previous;

    @Before
    public void setUp() {
        previous = Thread.getDefaultUncaughtExceptionHandler();
        for (String name : COLLECTIONS) {
            firestore.collection(name).documents.clear();
            firestore.collection(name).failing = false;
        }
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
        if (VADatabase.INSTANCE != null) {
            VADatabase.INSTANCE.close();
        }
        VADatabase.INSTANCE = null;
    }

    /**
     * Submits the call to a new single-thread executor and blocks on get; a failure inside the
     * call arrives as an ExecutionException and is rethrown wrapped in a RuntimeException, so
     * tests need no checked-exception handling.
     */
    private static <T> T io(Callable<T> call) {
        try {
            return Executors.newSingleThreadExecutor().submit(call).get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs all the statements in order within one io call, on the writable database of the
     * VADatabase singleton, which getInstance opens if it isn't open yet.
     */
    private void sql(String... statements) {
        io(() -> {
            for (String statement : statements) {
                VADatabase.Companion.getInstance(context).getOpenHelper().getWritableDatabase().execSQL(statement);
            }
            return null;
        });
    }

    /** Counts the rows of a table on this thread, which must not be the main thread. */
    private int count(String table) {
        try (Cursor cursor = VADatabase.Companion.getInstance(context).query("SELECT * FROM " + table, null)) {
            return cursor.getCount();
        }
    }

    /**
     * The same count, moved onto a worker thread so that test methods running on the main thread
     * can call it.
     */
    private int rows(String table) {
        return io(() -> count(table));
    }

    /**
     * Each call builds a new manager on the same application and the same database singleton,
     * which is how the tests model a second app start.
     */
    private AnalyticsManager start() {
        return new AnalyticsManager(context, null);
    }

    /** Waits until the manager's jobs have ended and the main thread has run the upload callbacks. */
    private static void settle(AnalyticsManager manager) throws InterruptedException {
        // Ten-second limit; once it passes, the assertion below fails the test instead of letting
        // it hang.
        long end = System.currentTimeMillis() + 10_000;
        do {
            assertTrue("analytics jobs still running", System.currentTimeMillis() < end);
            // The short sleep gives background jobs time to advance, and idling the main looper
            // runs the upload callbacks posted there. The do-while makes at least one pass even if
            // no jobs have started yet.
            Thread.sleep(5);
            ShadowLooper.idleMainLooper();
        } while (manager.scope.getChildren().iterator().hasNext() || !shadowOf(Looper.getMainLooper()).isIdle());
    }

    /**
     * The thread has no handler of its own, so the exception reaches the default uncaught handler
     * on that thread, and join returns only after that handler has finished.
     */
    private static void crash() throws InterruptedException {
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        thread.start();
        thread.join();
    }

    @Test
    public void firstStartSavesAndPushesTheDeviceInfoAndASecondStartDoesNot() throws Exception {
        // On a first start the device record ("1.0", the model, "en") is uploaded once, and its
        // row is removed from product_table after the upload.
        settle(start());
        List<Object> pushed = firestore.collection("product").documents;
        assertEquals(List.of(new ProductModelS("1.0", Build.MODEL, "en")), pushed);
        assertEquals(0, rows("product_table"));

        // A second start on the same database adds no second device record.
        settle(start());
        assertEquals(1, pushed.size());
        assertEquals(0, rows("product_table"));
    }

    @Test
    public void storedRowsArePushedAndLeaveTheirTables() throws Exception {
        // Queues one row in each of the four tables before the manager starts.
        sql("INSERT INTO event_table (category, action, label, value) VALUES ('theme', 'apply', 'blue', '1')",
                "INSERT INTO screen_table (activity, screenName) VALUES ('Main', 'home')",
                "INSERT INTO product_table (version, model, language) VALUES ('0.9', 'phone', 'vi')",
                "INSERT INTO crash_table (model, version, log) VALUES ('phone', '0.9', 'trace')");
        settle(start());
        assertEquals(List.of(new EventModelS("theme", "apply", "blue", "1")), firestore.collection("event").documents);
        assertEquals(List.of(new ScreenModelS("Main", "home")), firestore.collection("screen").documents);
        // contains rather than equals, because the start also uploads the device's own record to
        // product.
        assertTrue(firestore.collection("product").documents.contains(new ProductModelS("0.9", "phone", "vi")));
        assertEquals(List.of(new CrashModelS("phone", "0.9", "trace")), firestore.collection("crash").documents);
        for (String name : COLLECTIONS) {
            assertEquals(name, 0, rows(name + "_table"));
        }
    }

    @Test
    public void aRowWhoseUploadFailsStays() throws Exception {
        // Only crash uploads fail here. The crash row stays queued while the event row is still
        // uploaded and removed, so one failed row does not stop the others.
        firestore.collection("crash").failing = true;
        sql("INSERT INTO crash_table (model, version, log) VALUES ('phone', '0.9', 'trace')",
                "INSERT INTO event_table (category, action, label, value) VALUES ('theme', 'apply', 'blue', '1')");
        settle(start());
        assertEquals(1, rows("crash_table"));
        assertEquals(0, rows("event_table"));
    }

    @Test
    public void anUncaughtExceptionIsSavedAsACrashAndThenHandedOn() throws Exception {
        // With no active network the crash cannot be uploaded. The handler installed next counts
        // crash_table from the crashing thread, so savedWhenHandedOn reads 1 only if the row was
        // written before the manager passed the exception on.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        AtomicInteger savedWhenHandedOn = new AtomicInteger(-1);
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> savedWhenHandedOn.set(count("crash_table")));
        AnalyticsManager manager = start();
        settle(manager);
        crash();
        assertEquals(1, savedWhenHandedOn.get());
        // Reads the saved crash back through CrashDaoImpl.all and checks that its log holds the
        // thrown message.
        assertTrue(io(() -> ((CrashDaoImpl) VADatabase.Companion.getInstance(context).analyticsDao()).all().get(0).log).contains("boom"));
    }

    @Test
    public void anOnlineCrashWhoseUploadFailsIsSavedOnTheDevice() throws Exception {
        // Online this time, but the upload fails: the crash is still passed on to the previous
        // handler exactly once and ends up saved in crash_table.
        firestore.collection("crash").failing = true;
        AtomicInteger handedOn = new AtomicInteger();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.incrementAndGet());
        AnalyticsManager manager = start();
        crash();
        settle(manager);
        assertEquals(1, handedOn.get());
        assertEquals(1, rows("crash_table"));
    }
}
