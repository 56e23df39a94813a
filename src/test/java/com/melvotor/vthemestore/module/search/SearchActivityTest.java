/*
 * Checks search started from the main screen. The search menu must start SearchActivity with type
 * 0, and a tapped recommendation must fill the result tabs with the item of that name. A typed
 * keyword must also find items by their designer. The expected names come from the store
 * catalogue: Studio Lam designed Midnight Aurora, Paper White and Line Mono, while Forest Mist and
 * Flat Pastel are by other designers.
 */
package com.melvotor.vthemestore.module.search;

import static com.melvotor.vthemestore.AppStart.idleUntil;
import static com.melvotor.vthemestore.module.favorite.FavoriteActivityTest.page;
import static com.melvotor.vthemestore.module.fulllist.FullListActivityTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melvotor.themestore.R;
import com.melvotor.vthemestore.AppStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.list.TabListFragment;
import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private final StoreServer server = StoreServer.start(0);

    @After
    public void stop() {
        server.stop();
        System.clearProperty("store.url");
    }

    @Test
    public void aTappedRecommendationOrATypedKeywordListsTheMatchingItemsPerType() throws Exception {
        Activity main = AppStart.launch(server);
        shadowOf(main).clickMenuItem(R.id.menu_search);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // -1 is only the fallback, so a missing extra fails here.
        assertEquals(0, intent.getIntExtra("type_app_search", -1));
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();

        // find gives null until the recommendations have loaded, hence the null check before
        // isShown.
        idleUntil(() -> find(root, "Ocean Blue") != null && find(root, "Ocean Blue").isShown());
        find(root, "Ocean Blue").performClick();
        TabListFragment tabs = (TabListFragment) activity.getSupportFragmentManager().findFragmentByTag("search_result");
        assertFalse(page(tabs, 1, "Ocean Blue").contains("Mountain Dawn"));
        page(tabs, 0, "No items found");

        activity.searchView.setQuery("studio lam", true);
        List<String> themes = page(tabs, 0, "Midnight Aurora");
        assertTrue(themes.contains("Paper White"));
        assertFalse(themes.contains("Forest Mist"));
        // Line Mono is an icon pack, type 3 in the catalogue, yet it is looked for on tab 2, so
        // the tab order does not follow the type numbers.
        assertFalse(page(tabs, 2, "Line Mono").contains("Flat Pastel"));
        page(tabs, 3, "No items found");
    }
}
