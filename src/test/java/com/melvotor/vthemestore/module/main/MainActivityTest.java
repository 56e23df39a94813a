/*
 * Checks MainActivity's category homes against a StoreServer. AppStart.launch opens the main
 * screen, and select switches the bottom navigation. shownFragment picks the visible fragment in
 * fragment_container, and homeTexts idles until that fragment's visible texts include the awaited
 * ones, then returns all of them. Tests cover the theme home's sections and their order, the
 * categories on each tab, opening an item's detail with its id, and the login and account menu
 * items before and after sign-in. Each test sets the activity field first, because the helpers
 * read it.
 */
package com.melvotor.vthemestore.module.main;

import static com.melvotor.vthemestore.AppStart.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.melvotor.themestore.R;
import com.melvotor.vthemestore.AppStart;
import com.melvotor.vthemestore.module.detail.DetailActivity;
import com.obritra.android.vinaccount.TokenProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StoreServer server;
    private MainActivity activity;

    @Before
    public void start() {
        server = StoreServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("store.url");
    }

    /**
     * Collects every visible TextView's text depth-first, in tree order, so indexOf on the result
     * reflects the order on screen. A view that is not visible stops the walk into its subtree,
     * and there is no prefix filter.
     */
    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * The texts the shown category home holds once it shows the given ones.
     */
    private List<String> homeTexts(String... awaited) throws InterruptedException {
        List<String> out = new ArrayList<>();
        // out is cleared on each attempt so texts from a half-loaded view do not pile up. The
        // texts from the last attempt are the ones returned.
        idleUntil(() -> {
            out.clear();
            texts(shownFragment().getView(), out);
            // The awaited texts may appear anywhere and in any order.
            return out.containsAll(List.of(awaited));
        });
        return out;
    }

    private Fragment shownFragment() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only fragments placed in fragment_container count, and the first visible one is
            // returned.
            if (fragment.isVisible() && fragment.getId() == R.id.fragment_container) {
                return fragment;
            }
        }
        // Fails the test at once when no home fragment is visible.
        throw new AssertionError("no category home is shown");
    }

    private void select(int itemId) {
        BottomNavigationView nav = activity.findViewById(R.id.nav_bar_bottom_main);
        // Selecting the item by id swaps the home in fragment_container, as the homeTexts calls
        // that follow rely on.
        nav.setSelectedItemId(itemId);
    }

    @Test
    public void theThemeHomeShowsTheDownloadedSectionAndTheServersCategories() throws Exception {
        activity = (MainActivity) AppStart.launch(server);
        List<String> texts = homeTexts("Midnight Aurora", "Forest Mist", "Paper White");
        assertTrue(texts.containsAll(List.of("Dark", "Nature", "Minimal")));
        // Default, the downloaded section, must come before the server's Dark category.
        assertTrue(texts.indexOf("Default") < texts.indexOf("Dark"));
        // Mountain Dawn belongs to the wallpaper home, so it must not appear on the theme home.
        assertFalse(texts.contains("Mountain Dawn"));
    }

    @Test
    public void eachTabShowsTheCategoriesOfItsType() throws Exception {
        activity = (MainActivity) AppStart.launch(server);
        // The first home must be loaded before switching, so each later wait belongs to the newly
        // selected tab.
        homeTexts("Midnight Aurora");
        select(R.id.bottom_wallpaper);
        assertTrue(homeTexts("Mountain Dawn").containsAll(List.of("Landscape", "Abstract")));
        select(R.id.bottom_sticker);
        assertTrue(homeTexts("Happy Cats").containsAll(List.of("Animals", "Faces")));
        select(R.id.bottom_icon_pack);
        List<String> icons = homeTexts("Flat Pastel");
        assertTrue(icons.containsAll(List.of("Flat", "Rounded")));
        // Happy Cats is from the sticker home, so its absence shows that the icon-pack home
        // replaced it.
        assertFalse(icons.contains("Happy Cats"));
        select(R.id.bottom_theme);
        assertTrue(homeTexts("Midnight Aurora").contains("Dark"));
    }

    @Test
    public void anItemOpensItsDetail() throws Exception {
        activity = (MainActivity) AppStart.launch(server);
        homeTexts("Midnight Aurora", "Forest Mist");
        // Finds the item's title and then clicks its parent, the row that handles the tap.
        View item = find(shownFragment().getView(), "Forest Mist");
        ((View) item.getParent()).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        // Forest Mist must open with id 102; 0 is the fallback when the extra is missing.
        assertEquals(102, next.getLongExtra("id", 0));
    }

    /**
     * Depth-first search that ignores visibility, returning the first TextView whose text equals
     * text, or null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theMenuShowsLoginWhenSignedOutAndAccountWhenSignedIn() throws Exception {
        activity = (MainActivity) AppStart.launch(server);
        // Robolectric keeps the options menu the activity created, read here while signed out.
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertTrue(menu.findItem(R.id.menu_login).isVisible());
        assertFalse(menu.findItem(R.id.menu_account).isVisible());

        shadowOf(activity).clickMenuItem(R.id.menu_login);
        assertEquals("com.obritra.android.vinaccount.authenticator.VinAccountAuthenActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Signs in while the activity is running, so the menu must update without restarting the
        // screen.
        TokenProvider.signIn(RuntimeEnvironment.getApplication(), "lan");
        // The menu is fetched again on each attempt, since the activity may build a new one after
        // sign-in.
        idleUntil(() -> shadowOf(activity).getOptionsMenu().findItem(R.id.menu_account).isVisible());
        menu = shadowOf(activity).getOptionsMenu();
        assertFalse(menu.findItem(R.id.menu_login).isVisible());
        assertTrue(menu.findItem(R.id.menu_account).isVisible());
    }
}
