/*
 * Drives the favourites screen under Robolectric against a local StoreServer. signedIn starts the
 * app against the server and signs a user in. The first test stores favourites through the
 * repository's remote call, then opens FavoriteActivity and reads each tab through page, which
 * selects a tab, asks the pager adapter for that page's fragment and idles until an awaited text
 * shows. The second test flags the signed-in account as expired before the screen opens. Each test
 * gets a fresh server from the field initialiser, and stop clears store.url so the next test does
 * not inherit a stopped server's address.
 */
package com.melvotor.vthemestore.module.favorite;

import static com.melvotor.vthemestore.AppStart.idleUntil;
import static com.melvotor.vthemestore.module.fulllist.FullListActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Application;

import androidx.fragment.app.Fragment;

import com.melvotor.vthemestore.AppStart;
import com.melvotor.vthemestore.core.data.model.request.StarRequest;
import com.obritra.android.vinaccount.TokenProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.list.BaseListFragment;
import app.list.TabListFragment;
import app.list.presenter.AppRepositoryImpl;
import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {
    /**
     * Port 0 takes any free port, and JUnit builds a new instance per test method, so each test
     * gets its own server.
     */
    private final StoreServer server = StoreServer.start(0);

    @After
    public void stop() {
        server.stop();
        System.clearProperty("store.url");
    }

    /** Starts the app's process signed in as the user, with the stand-in server. */
    public static Application signedIn(StoreServer server, String user) {
        Application app = AppStart.serve(server);
        // Sign-in happens on the application that serve returns, so screens built afterwards start
        // signed in.
        TokenProvider.signIn(app, user);
        return app;
    }

    /** Taps the tab and returns the texts its page shows once they include the awaited one. */
    public static List<String> page(TabListFragment tabs, int tab, String awaited) throws Exception {
        tabs.tabLayout.getTabAt(tab).select();
        // Asks the adapter for the page fragment at that position so its view can be read
        // directly.
        Fragment page = (Fragment) tabs.viewPager.getAdapter().instantiateItem(tabs.viewPager, tab);
        // The page loads its list asynchronously, so the wait needs both a view and the awaited
        // text. The prefix "" makes texts return every visible text.
        idleUntil(() -> page.getView() != null && texts(page.getView(), "").contains(awaited));
        // Read again after the wait, so the result is the page as it stood once the awaited text
        // was present.
        return texts(page.getView(), "");
    }

    @Test
    public void eachTypeTabListsTheFavouritesStoredOnTheServer() throws Exception {
        AppRepositoryImpl repository = AppRepositoryImpl.getInstance(signedIn(server, "lan"));
        // the answers may arrive on several threads at once
        List<Object> marked = new CopyOnWriteArrayList<>();
        // Four favourites are stored before the screen opens; the last tab is expected to end up
        // empty.
        for (long id : new long[]{101, 102, 201, 401}) {
            StarRequest star = new StarRequest();
            star.setThemeId(id);
            star.setFavorite(true);
            // Each answer is added whatever it carries, so marked only counts completed calls.
            repository.markFavouriteRemote(star).subscribe(marked::add);
        }
        // Opening the screen before all four answers arrive could show a partial list.
        idleUntil(() -> marked.size() == 4);
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        TabListFragment tabs = (TabListFragment) activity.getSupportFragmentManager().findFragmentByTag("favorite");

        List<String> themes = page(tabs, 0, "Midnight Aurora");
        assertTrue(themes.contains("Forest Mist"));
        // Paper White must be absent, because the first tab lists only starred themes and not
        // every theme.
        assertFalse(themes.contains("Paper White"));
        assertFalse(page(tabs, 1, "Mountain Dawn").contains("Ocean Blue"));
        // Checked after page returns, by which time the tab selection has updated titleView.
        assertEquals("Wallpaper", tabs.titleView.getText().toString());
        assertFalse(page(tabs, 2, "Flat Pastel").contains("Midnight Aurora"));
        assertEquals("Icon pack", tabs.titleView.getText().toString());
        // The last tab has no favourites, so the wait ends on its empty-state text.
        page(tabs, 3, "You have no favorites yet");
    }

    @Test
    public void anExpiredSessionOffersSignInInsteadOfRetry() throws Exception {
        Application app = signedIn(server, "lan");
        // the sign-in app flags the account and its token lapses
        AccountManager accounts = AccountManager.get(app);
        // Marks the first account of the TokenProvider type as expired through its user data.
        accounts.setUserData(accounts.getAccountsByType(TokenProvider.ACCOUNT_TYPE)[0], "isExpired", "true");
        // commit writes synchronously, so the zeroed "time" is stored before the activity is
        // built.
        app.getSharedPreferences("vinaccount", 0).edit().putLong("time", 0).commit();
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        TabListFragment tabs = (TabListFragment) activity.getSupportFragmentManager().findFragmentByTag("favorite");

        page(tabs, 0, "Your session has expired. Please sign in again.");
        BaseListFragment<?> list = (BaseListFragment<?>) tabs.viewPager.getAdapter().instantiateItem(tabs.viewPager, 0);
        // On the expired-session page retry must be hidden, and the sign-in button is offered
        // instead.
        assertFalse(list.retryButton.isShown());
        list.loginButton.performClick();
        // Robolectric records the started intent instead of launching it, so only the target class
        // name is checked.
        assertEquals("com.obritra.android.vinaccount.authenticator.VinAccountAuthenActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
