/*
 * Checks the purchased screen's type tabs. It orders theme 102 (Forest Mist) and wallpaper 203
 * (Golden Waves), both paid items in the catalogue, through the repository, marks only the theme's
 * order paid on the server, and then opens the screen. The theme tab must reach Forest Mist
 * without listing Midnight Aurora, which was never ordered. The wallpaper tab must show its empty
 * text, because an order that is not paid does not count as bought.
 */
package com.melvotor.vthemestore.module.purchased;

import static com.melvotor.vthemestore.AppStart.idleUntil;
import static com.melvotor.vthemestore.module.favorite.FavoriteActivityTest.page;
import static com.melvotor.vthemestore.module.favorite.FavoriteActivityTest.signedIn;
import static org.junit.Assert.assertFalse;

import com.melvotor.vthemestore.core.data.model.request.OrderRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.list.TabListFragment;
import app.list.presenter.AppRepositoryImpl;
import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class MyPurchasedActivityTest {
    private final StoreServer server = StoreServer.start(0);

    @After
    public void stop() {
        server.stop();
        // System properties outlive a single test, so store.url is cleared once its server has
        // stopped.
        System.clearProperty("store.url");
    }

    @Test
    public void theTypeTabsListWhatWasPaidForAndTheEmptyViewWhereNothingWas() throws Exception {
        AppRepositoryImpl repository = AppRepositoryImpl.getInstance(signedIn(server, "lan"));
        // the two answers may arrive on two threads at once
        Map<Long, String> orders = new ConcurrentHashMap<>();
        for (long id : new long[]{102, 203}) {
            OrderRequest order = new OrderRequest();
            order.setThemeId(id);
            repository.createOrderV1Remote(order).subscribe(r -> orders.put(id, r.getOrder().getOrderId()));
        }
        // Paying needs both order ids, and the answers arrive later through the subscriptions, so
        // this waits until both are in the map.
        idleUntil(() -> orders.size() == 2);
        server.markPaid(orders.get(102L));
        MyPurchasedActivity activity = Robolectric.buildActivity(MyPurchasedActivity.class).setup().get();
        TabListFragment tabs = (TabListFragment) activity.getSupportFragmentManager().findFragmentByTag("my_purchased");

        assertFalse(page(tabs, 0, "Forest Mist").contains("Midnight Aurora"));
        assertFalse(page(tabs, 1, "You have not bought anything yet").contains("Golden Waves"));
    }
}
