/*
 * Tests AppDaoImpl on top of ThemeDatabase, saving and reading local apps, app states, joined app
 * views and theme configs. Every blocking DAO call runs through io, imported from
 * ThemeDatabaseTest, and LiveData results are collected with observe, which pumps the main looper.
 * open first drops any singletons left by an earlier test, then waits for the preview rows with
 * ids -1 and 0 that a new database file inserts in the background, because later assertions count
 * rows and look up the -1 preview. reset runs both before and after each test, so each test gets
 * its own database file.
 */
package app.data.repository;

import static com.melvotor.vthemestore.core.data.local.ThemeDatabaseTest.id;
import static com.melvotor.vthemestore.core.data.local.ThemeDatabaseTest.io;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.room.EmptyResultSetException;

import com.melvotor.vthemestore.core.data.local.ThemeDatabase;
import com.melvotor.vthemestore.core.data.model.common.AppState;
import com.melvotor.vthemestore.core.data.model.common.AppView;
import com.melvotor.vthemestore.core.data.model.common.LocalApp;
import com.melvotor.vthemestore.core.data.model.common.ThemeConfigs;
import com.melvotor.vthemestore.core.data.model.request.AppRequest;
import com.melvotor.vthemestore.core.data.model.request.ListAppRequest;
import com.melvotor.vthemestore.core.manager.model.Configs;
import com.google.gson.Gson;

import app.order.request.param.TypedIdParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AppDaoImplTest {
    private AppDao dao;

    @Before
    public void open() throws Exception {
        reset();
        dao = AppDaoImpl.getInstance(RuntimeEnvironment.getApplication());
        // waits for the preview rows that a new file seeds in the background
        for (int i = 0; i < 200 && (io(() -> dao.getAppState(id(-1).build())) == null
                || io(() -> dao.getAppState(id(0).build())) == null); i++) {
            // At most 200 polls of 20 ms, about four seconds. The loop ends quietly if the rows
            // never appear, so such a failure shows up later in the test's own assertions.
            Thread.sleep(20);
        }
    }

    @After
    public void reset() {
        // Closed before the reference is dropped so the old file is not left open when the next
        // instance is built.
        if (ThemeDatabase.instance != null) {
            ThemeDatabase.instance.close();
        }
        ThemeDatabase.instance = null;
        AppDaoImpl.instance = null;
    }

    /**
     * A local app named "Theme <id>" with a single image URL; the caller picks the type.
     */
    private static LocalApp app(long id, int type) {
        LocalApp app = new LocalApp(id);
        app.setName("Theme " + id);
        app.setType(type);
        app.setImagesUrl(Arrays.asList("https://img/" + id + ".png"));
        return app;
    }

    private static AppState state(long id, int status) {
        AppState state = new AppState();
        state.setId(id);
        state.setStatus(status);
        return state;
    }

    /**
     * observeForever needs no lifecycle owner. Each poll idles the main looper so LiveData can
     * deliver, and polling stops at the first non-null value or after about two seconds, in which
     * case null is returned.
     */
    private static <T> T observe(LiveData<T> liveData) throws InterruptedException {
        AtomicReference<T> value = new AtomicReference<>();
        liveData.observeForever(value::set);
        for (int i = 0; i < 200 && value.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return value.get();
    }

    /**
     * Sets the builder's type field directly and leaves every other request field at its default.
     */
    private static TypedIdParams ofType(int type) {
        AppRequest.AppRequestBuilder builder = AppRequest.newBuilder();
        builder.type = type;
        return builder.build();
    }

    private static ListAppRequest page(int type, int size, int page) {
        ListAppRequest request = new ListAppRequest();
        request.setType(type);
        request.setSize(size);
        request.setPage(page);
        return request;
    }

    @Test
    public void localAppsAreSavedReadAndDeleted() throws Exception {
        io(() -> { dao.saveLocalApp(app(5, 0)); return null; });

        LocalApp read = io(() -> dao.getLocalApp(id(5).build()));
        assertEquals("Theme 5", read.getName());
        assertEquals(Arrays.asList("https://img/5.png"), read.getImagesUrl());
        assertEquals("Theme 5", io(() -> dao.getLocalAppSingle(id(5).build()).blockingGet()).getName());
        assertEquals("Theme 5", observe(dao.observeLocalApp(id(5).build())).getName());

        // Asks to delete ids 5 and 6, but only 5 exists, so the returned count is 1 and the
        // missing row is ignored.
        assertEquals(1, io(() -> dao.deleteLocalApps(new LocalApp(5), new LocalApp(6))).intValue());
        assertNull(io(() -> dao.getLocalApp(id(5).build())));
        // A Single read with no matching row fails. io lets the ExecutionException through, and
        // its cause is Room's EmptyResultSetException.
        try {
            io(() -> dao.getLocalAppSingle(id(5).build()).blockingGet());
            throw new AssertionError("an empty result is an error");
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof EmptyResultSetException);
        }
    }

    @Test
    public void appStatesAreSavedReplacedListedAndDeleted() throws Exception {
        io(() -> { dao.saveAppState(state(5, 1)); dao.saveAppState(state(6, 1)); return null; });
        // Saving id 6 again replaces its status 1 with 6, so a repeated save overwrites the row
        // and adds no new one.
        io(() -> { dao.saveAppState(state(6, 6)); return null; });

        assertEquals(1, io(() -> dao.getAppState(id(5).build())).getStatus());
        assertEquals(6, observe(dao.observeAppState(id(6).build())).getStatus());
        // Only id 5 still has status 1.
        List<AppState> downloading = io(() -> dao.getAppStatesByStatus(1));
        assertEquals(1, downloading.size());
        assertEquals(5, downloading.get(0).getId());

        // Deletes id 5 although the passed state carries status 0, not the stored 1, and the count
        // is still 1, so the row is matched by its id.
        assertEquals(1, io(() -> dao.deleteAppState(state(5, 0))).intValue());
        assertNull(io(() -> dao.getAppState(id(5).build())));
        assertTrue(io(() -> dao.getAppStatesByStatus(1)).isEmpty());
    }

    @Test
    public void appViewsJoinThemesWithTheirStates() throws Exception {
        // Themes 1 to 4 have type 0 and theme 9 has type 1. Only themes 1, 2 and 3 get state rows,
        // with statuses 2, 1 and 4.
        io(() -> {
            for (long i = 1; i <= 4; i++) {
                dao.saveLocalApp(app(i, 0));
            }
            dao.saveLocalApp(app(9, 1));
            dao.saveAppState(state(1, 2));
            dao.saveAppState(state(2, 1)); // still downloading
            dao.saveAppState(state(3, 4)); // applied
            return null;
        });

        // the page query leaves out downloading items and themes without a state row, and takes
        // every row up to the requested page
        List<AppView> pageZero = io(() -> dao.getAppViewsPage(page(0, 1, 0)).blockingFirst());
        // With size 1: page 0 yields only theme 1. Page 1 yields themes 1 and 3, because theme 2
        // is still downloading and theme 4 has no state, and theme 3 is the applied one.
        assertEquals(1, pageZero.size());
        assertEquals(1, pageZero.get(0).getId());
        List<AppView> pageOne = io(() -> dao.getAppViewsPage(page(0, 1, 1)).blockingFirst());
        assertEquals(2, pageOne.size());
        assertTrue(pageOne.get(1).isApplied());

        // The observed query with size 20 returns four rows, more than the page query's two, and
        // its first row reports downloaded.
        List<AppView> all = observe(dao.observeAppViews(page(0, 20, 0)));
        assertEquals(4, all.size());
        assertTrue(all.get(0).isDownloaded());

        // Theme 3, with status 4, is the active type-0 view. Type 1 has none, because theme 9 has
        // no state row.
        assertEquals(3, io(() -> dao.findActiveAppView(ofType(0))).getId());
        assertNull(io(() -> dao.findActiveAppView(ofType(1))));
        // the icons pack preview (type -2) becomes the fallback once it is applied
        assertNull(io(() -> dao.findFallbackAppView(ofType(1))));
        // Status 4 on preview -1 makes it the fallback for type 1.
        io(() -> { dao.saveAppState(state(-1, 4)); return null; });
        assertEquals(-1, io(() -> dao.findFallbackAppView(ofType(1))).getId());
    }

    @Test
    public void themeConfigsKeepTheirConfigsAsJson() throws Exception {
        ThemeConfigs configs = new ThemeConfigs();
        configs.setId(5);
        configs.setPackageName("com.theme.five");
        configs.setFilePath("/files/five");
        // Gson builds a nested Configs from JSON. After the save and read, the nested icons pack
        // and stickers fields come back intact.
        configs.setConfigs(new Gson().fromJson("{\"packageName\":\"com.theme.five\",\"iconsPack\":{\"packageName\":\"com.icons\",\"fileName\":\"icons.apk\"},\"stickers\":{\"folderName\":\"st\"}}", Configs.class));
        io(() -> { dao.saveThemeConfigs(configs); return null; });

        ThemeConfigs read = io(() -> dao.getThemeConfigs(id(5).build()));
        assertEquals("/files/five", read.getFilePath());
        assertEquals("com.icons", read.getConfigs().getIconsPack().getPackageName());
        assertEquals("st", read.getConfigs().getStickers().getFolderName());

        // Deleting returns a count of 1, and afterwards the id reads as null.
        assertEquals(1, io(() -> dao.deleteThemeConfigs(configs)).intValue());
        assertNull(io(() -> dao.getThemeConfigs(id(5).build())));
    }
}
