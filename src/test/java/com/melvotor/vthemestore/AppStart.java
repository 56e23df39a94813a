/*
 * Provides helpers for running the whole app in tests: reset clears process-wide singletons and
 * static state, serve points the app at a given server with the sign-in provider registered,
 * launch builds the launcher activity through create and resume, idleUntil pumps the main looper
 * and print walks the view tree. The start test chains them: sign in if asked, launch, let loading
 * run for the full wait, then print the decor view.
 */
package com.melvotor.vthemestore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.melvotor.vthemestore.core.data.local.ThemeDatabase;
import com.obritra.android.vinaccount.TokenProvider;

import butterknife.internal.DebouncingOnClickListener;

import app.data.repository.AppDaoImpl;
import app.list.presenter.AppRepositoryImpl;
import app.order.api.StoreApiClient;
import app.ralvomex.wallet.WalletPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import store.StoreServer;

/**
 * Starts the app under Robolectric, its Android host, from its launcher intent, with the stand-in
 * store server and sign-in app running, and prints what the screen shows (README: the start
 * command). -Dstart.user=NAME starts it signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Runs the main looper until the condition holds or ten seconds pass.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about ten seconds. One more idle after the loop runs
        // whatever the last round posted.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Forgets the process-wide singletons a previous test built against its own server and files.
     */
    public static void reset() {
        // Nulled so the next getInstance builds these objects anew, reading the current server
        // address and database file.
        StoreApiClient.instance = null;
        AppRepositoryImpl.instance = null;
        AppDaoImpl.instance = null;
        // Dropped, not closed: the preview rows its onCreate inserts may still be writing on their
        // own threads, and a close inside their transaction leaves the file locked.
        ThemeDatabase.instance = null;
        WalletPreferences.instance = null;
        // Kept process-wide past a test: the view models' factory holds the first test's
        // application, and ButterKnife's click debounce stays off if its re-enabling post was dropped.
        setStatic(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        setStatic(DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * Sets a static field by reflection; a missing field or refused access becomes an
     * IllegalStateException, failing the caller at once.
     */
    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Forgets the singletons and points the app at the server, with the sign-in app installed.
     */
    public static Application serve(StoreServer server) {
        reset();
        // Set after reset and before any singleton is built, because that is when the new client
        // is made.
        System.setProperty("store.url", server.baseUrl());
        Robolectric.setupContentProvider(TokenProvider.class, TokenProvider.AUTHORITY);
        return RuntimeEnvironment.getApplication();
    }

    public static Activity launch(StoreServer server) {
        Context context = serve(server);
        // The package manager's launch intent names the launcher activity, whose class is loaded
        // by name. setup runs it through create, start and resume, so it is showing when it is
        // returned.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcherClass(launcher), launcher);
        return controller.setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launcherClass(Intent launcher) {
        try {
            return (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each shown view: its class, id and text, indented by depth.
     */
    public static void print(View view, String indent, StringBuilder out) {
        // Views that are invisible or gone are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws a RuntimeException for an id with no resource entry,
                // which the catch below ignores.
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made in code has no name
            }
        }
        // Text is printed only when it is not empty, so empty labels add no quotes.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ", out);
            }
        }
    }

    @Test
    public void start() throws Exception {
        StoreServer server = StoreServer.start(0);
        try {
            // Signing in before launch lets the first screen already see the account.
            String user = System.getProperty("start.user");
            if (user != null) {
                TokenProvider.signIn(RuntimeEnvironment.getApplication(), user);
            }
            Activity activity = launch(server);
            // The condition never holds, so this always waits the full ten seconds for loading to
            // settle before the screen is printed.
            idleUntil(() -> false);
            StringBuilder out = new StringBuilder("Screen of " + activity.getClass().getName() + ":\n");
            print(activity.getWindow().getDecorView(), "", out);
            System.out.println(out);
        } finally {
            // Stopped even when launching or printing throws.
            server.stop();
        }
    }
}
