/*
 * Tests the full category list. The first test goes from the main screen's icon-pack tab through a
 * category's view-all link into FullListActivity. It checks the first page of 18 items, the next
 * page after scrolling, the free filter tab, and the extras passed to search. The second test
 * starts with the server stopped to see the network failure, then restarts it and retries. The
 * helpers texts and find walk a view tree and are shared: FavoriteActivityTest imports texts. Each
 * test starts a fresh StoreServer, and stop clears store.url.
 */
package com.melvotor.vthemestore.module.fulllist;

import static com.melvotor.vthemestore.AppStart.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.melvotor.themestore.R;
import com.melvotor.vthemestore.AppStart;
import com.melvotor.vthemestore.module.search.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import app.list.BaseListFragment;
import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class FullListActivityTest {
    private StoreServer server;

    @Before
    public void start() {
        server = StoreServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("store.url");
    }

    /** The texts starting with the prefix that the view shows, in order. */
    public static List<String> texts(View view, String prefix) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView
                && ((TextView) view).getText().toString().startsWith(prefix)) {
            out.add(((TextView) view).getText().toString());
        }
        if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i), prefix));
            }
        }
        return out;
    }

    /**
     * Returns the first TextView, depth-first, whose whole text equals text, or null when none
     * matches. Unlike texts, it ignores visibility. Putting instanceof in the loop condition lets
     * a leaf view skip the cast.
     */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Builds expected labels with two-digit padding, so retro(1, 19) gives "Retro 01" and "Retro
     * 19".
     */
    private static List<String> retro(int... numbers) {
        List<String> out = new ArrayList<>();
        for (int n : numbers) {
            out.add(String.format("Retro %02d", n));
        }
        return out;
    }

    @Test
    public void viewAllListsTheCategoryPageByPageAndTheFreeTabKeepsFreeItems() throws Exception {
        Activity main = AppStart.launch(server);
        ((BottomNavigationView) main.findViewById(R.id.nav_bar_bottom_main)).setSelectedItemId(R.id.bottom_icon_pack);
        View root = main.getWindow().getDecorView();
        // Waits until the "Retro" category header is on the icon-pack home before using it.
        idleUntil(() -> find(root, "Retro") != null);
        ((View) find(root, "Retro").getParent()).findViewById(R.id.view_all).performClick();
        // The view_all control is looked up inside the header's parent so that this category's
        // link is clicked. Robolectric only records the resulting intent, which is then used to
        // build FullListActivity.
        Intent next = shadowOf(main).getNextStartedActivity();
        FullListActivity activity = Robolectric.buildActivity(FullListActivity.class, next).setup().get();
        BaseListFragment<?> list = activity.contentFragment;

        // The first page holds 18 items, and the test waits for all of them before checking their
        // order.
        idleUntil(() -> texts(list.getView(), "Retro").size() == 18);
        assertEquals("Retro", activity.getSupportActionBar().getTitle());
        assertEquals(retro(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18),
                texts(list.getView(), "Retro"));

        // Scrolling far past the end makes the list request its next page. The category has 20
        // items, so this page adds 19 and 20.
        list.scrollView.scrollTo(0, 100_000);
        idleUntil(() -> texts(list.getView(), "Retro").size() == 20);
        assertEquals(retro(19, 20), texts(list.getView(), "Retro").subList(18, 20));

        // Tab 1 is the free filter. In this data the odd-numbered items are the free ones, so ten
        // remain.
        list.filterTabs.getTabAt(1).select();
        idleUntil(() -> texts(list.getView(), "Retro").size() == 10);
        assertEquals(retro(1, 3, 5, 7, 9, 11, 13, 15, 17, 19), texts(list.getView(), "Retro"));

        shadowOf(activity).clickMenuItem(R.id.menu_search);
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        // Search must receive 3 under "type_app_search", the type carried over from this list.
        assertEquals(3, next.getIntExtra("type_app_search", -1));
    }

    @Test
    public void aFailedLoadOffersRetryWhichLoadsTheListOnceTheServerAnswers() throws Exception {
        // reset followed by setting store.url by hand gives the app an address while the server
        // behind it is stopped.
        AppStart.reset();
        System.setProperty("store.url", server.baseUrl());
        // The port is kept so the server can come back at the same address the app already holds.
        int port = URI.create(server.baseUrl()).getPort();
        server.stop();
        // Opens the list directly with its type and category extras, without going through the
        // main screen.
        Intent intent = new Intent().putExtra("app_type", "top_icon_pack").putExtra("id_category", 61);
        FullListActivity activity = Robolectric.buildActivity(FullListActivity.class, intent).setup().get();
        BaseListFragment<?> list = activity.contentFragment;
        // Waits for the load to fail against the stopped server and for retry to appear.
        idleUntil(() -> list.retryButton.isShown());
        assertEquals(List.of("Check your network connection"), texts(list.getView(), "Check"));

        // Restarted on the saved port before the click, otherwise the retry would fail again.
        server = StoreServer.start(port);
        list.retryButton.performClick();
        idleUntil(() -> texts(list.getView(), "Retro").size() == 18);
        assertEquals(View.GONE, list.failContainer.getVisibility());
    }
}
