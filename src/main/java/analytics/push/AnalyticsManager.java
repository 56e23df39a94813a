/*
 * Sets up app analytics when constructed. It opens Firestore and Firebase Analytics, builds one
 * repository each for events, screens, products and crashes over DAOs from
 * VADatabase.Companion.getInstance, and installs a CrashHandler as the process-wide uncaught
 * exception handler after keeping the previous one. It then launches background coroutines in its
 * own scope: a device info save on the first open only, and, when the network is available, four
 * push jobs for crashes, events, products and screens. Each job receives this manager, so all of
 * them share its repositories, preferences and Firestore collections.
 */
package analytics.push;

import android.content.Context;

import app.dao.CrashDao;
import app.dao.EventDao;
import app.dao.EventDaoImpl;
import app.dao.ProductDao;
import app.dao.ProductDaoImpl;
import app.dao.ScreenDao;
import app.dao.ScreenDaoImpl;
import analytics.push.data.prefs.AnalyticsPreferences;
import analytics.push.data.repository.CrashRepository;
import analytics.push.data.repository.EventRepository;
import analytics.push.data.repository.ProductRepository;
import analytics.push.data.repository.ScreenRepository;

import app.ralvomex.wallet.AppUtils;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.obritra.android.vsmartanalytic.data.persistence.db.VADatabase;
import com.obritra.android.vsmartanalytic.data.persistence.db.VADatabase_Impl;

/**
 * Implements CoroutineScope so that each launch(this, ...) below takes its dispatcher and parent
 * job from getCoroutineContext.
 */
public final class AnalyticsManager implements CoroutineScope {

    /**
     * One Firestore collection per record kind, all taken from the same Firestore instance in the
     * constructor and shared by the jobs through this manager.
     */
    public final CollectionReference eventCollection;
    public final CollectionReference screenCollection;
    public final CollectionReference productCollection;
    public final CollectionReference crashCollection;

    public final FirebaseFirestore firestore;
    public final Context context;
    public final EventRepository eventRepository;
    public final ScreenRepository screenRepository;
    public final ProductRepository productRepository;
    public final CrashRepository crashRepository;
    public final AnalyticsPreferences preferences;
    /**
     * Holds the handler that was the default before this manager replaced it;
     * crashExceptionHandler is the replacement.
     */
    public final Thread.UncaughtExceptionHandler defaultExceptionHandler;
    public final Thread.UncaughtExceptionHandler crashExceptionHandler;


    /**
     * A plain Job rather than a supervisor, so an exception thrown in one launched coroutine
     * cancels this job and the sibling coroutines still running; cancelling it stops all of them.
     */
    public Job scope = JobKt.Job(null);

    /**
     * The analytics session; ThemeApp clears its listener when the process terminates.
     */
    public final Session session = new Session();

    /**
     * Holds one listener reference of any type; setListener overwrites it without checks, and null
     * is accepted.
     */
    public static final class Session {
        public Object listener;

        public void setListener(Object listener) {
            this.listener = listener;
        }
    }

    // The first open's device info save; PushProductsCoroutine waits for it, so the device info
    // goes out with the products of the same start.
    public Job deviceInfoJob;


    public static final Companion Companion = new Companion(null);

    /**
     * Has no state; the marker argument is ignored.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }

    /**
     * The marker parameter is not read. The launches at the end come after every final field is
     * assigned, because each job gets this and, with CoroutineStart.DEFAULT, may start at once on
     * an IO thread.
     */
    public AnalyticsManager(Context context, DefaultConstructorMarker marker) {
        this.context = context;

        firestore = FirebaseFirestore.getInstance();
        // The returned instance is not kept.
        FirebaseAnalytics.getInstance(this.context);

        // DAOs are created lazily on the database instance, guarded by the instance lock
        VADatabase_Impl eventDatabase = (VADatabase_Impl) VADatabase.Companion.getInstance(this.context);
        EventDao eventDao;
        if (eventDatabase._eventDao != null) {
            eventDao = eventDatabase._eventDao;
        } else {
            synchronized (eventDatabase) {
                // The second check inside the lock stops two threads that both saw null outside it
                // from building two DAOs. The unlocked read lets later calls skip the lock. The
                // screen and product DAOs repeat this pattern.
                if (eventDatabase._eventDao == null) {
                    eventDatabase._eventDao = new EventDaoImpl(eventDatabase);
                }
                eventDao = eventDatabase._eventDao;
            }
        }
        eventRepository = new EventRepository(eventDao);

        VADatabase_Impl screenDatabase = (VADatabase_Impl) VADatabase.Companion.getInstance(this.context);
        ScreenDao screenDao;
        if (screenDatabase._screenDao != null) {
            screenDao = screenDatabase._screenDao;
        } else {
            synchronized (screenDatabase) {
                if (screenDatabase._screenDao == null) {
                    screenDatabase._screenDao = new ScreenDaoImpl(screenDatabase);
                }
                screenDao = screenDatabase._screenDao;
            }
        }
        screenRepository = new ScreenRepository(screenDao);

        VADatabase_Impl productDatabase = (VADatabase_Impl) VADatabase.Companion.getInstance(this.context);
        ProductDao productDao;
        if (productDatabase._productDao != null) {
            productDao = productDatabase._productDao;
        } else {
            synchronized (productDatabase) {
                if (productDatabase._productDao == null) {
                    productDatabase._productDao = new ProductDaoImpl(productDatabase);
                }
                productDao = productDatabase._productDao;
            }
        }
        productRepository = new ProductRepository(productDao);

        // The crash DAO comes from crashDao() rather than a field check, so any lazy creation for
        // it is left to that method.
        CrashDao crashDao = VADatabase.Companion.getInstance(this.context).crashDao();
        crashRepository = new CrashRepository(crashDao);
        preferences = new AnalyticsPreferences(this.context);


        // Must be read before setDefaultUncaughtExceptionHandler below; reading it afterwards
        // would return crashExceptionHandler itself.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        crashExceptionHandler = new CrashHandler(this);
        eventCollection = firestore.collection("event");
        screenCollection = firestore.collection("screen");
        productCollection = firestore.collection("product");
        crashCollection = firestore.collection("crash");


        // From here, an uncaught exception on any thread that has no handler of its own goes to
        // CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(crashExceptionHandler);
        // A failed read counts as a first open
        boolean firstOpen;
        try {
            // The default is true, so an install that has never stored the key counts as a first
            // open.
            firstOpen = preferences.sharedPreferences.getBoolean("first_open", true);
        } catch (Throwable e) {
            firstOpen = true;
        }
        if (firstOpen) {
            // commit writes synchronously, so the flag is already false before the save job
            // starts, and a later construction reads false and skips the save.
            preferences.editor.putBoolean("first_open", false).commit();
            // Assigned only on a first open; on every later open this field stays null.
            deviceInfoJob = BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (receiver, continuation) -> new SaveDeviceInfoJob(this).run(continuation));
        }

        // The push jobs are launched only here, so if the network is down at construction they do
        // not run for this manager.
        if (AppUtils.isNetworkAvailable(this.context)) {
            BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (receiver, continuation) -> new PushCrashesJob(this).run(continuation));
            BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (receiver, continuation) -> new PushEventsCoroutine(this).invoke(continuation));
            BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (receiver, continuation) -> new PushProductsCoroutine(this).invoke(continuation));
            BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (receiver, continuation) -> new PushScreensCoroutine(this).invoke(continuation));
        }

    }

    /**
     * volatile, so a write from one thread is seen by readers on other threads without locking.
     */
    public volatile static AnalyticsManager instance = null;

    public
    @Override
    CoroutineContext getCoroutineContext() {
        // Every coroutine launched from this scope runs on the IO dispatcher as a child of scope.
        return Dispatchers.getIO().plus(scope);
    }
}
