/*
 * Signs in a user, opens the account screen against a local StoreServer, and checks the shown
 * name, the wallet status text and the banner's visibility. The account container appears only
 * after the account data has loaded, so status waits for it before reading the status text.
 */
package com.melvotor.vthemestore.module.account;

import static com.melvotor.vthemestore.AppStart.idleUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.melvotor.themestore.R;
import com.melvotor.vthemestore.AppStart;
import com.obritra.android.vinaccount.TokenProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class MyAccountActivityTest {
    private StoreServer server;

    @Before
    public void start() {
        server = StoreServer.start(0);
        AppStart.serve(server);
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("store.url");
    }

    private String status(MyAccountActivity account) throws InterruptedException {
        // Drives the main looper until the account container is visible, then reads the status
        // text.
        idleUntil(() -> account.findViewById(R.id.view_account_container).getVisibility() == View.VISIBLE);
        return ((TextView) account.findViewById(R.id.tv_payment_status)).getText().toString();
    }

    @Test
    public void theAccountScreenShowsTheNameAndTheWalletState() throws Exception {
        TokenProvider.signIn(RuntimeEnvironment.getApplication(), "ann");
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        assertEquals("Not verified", status(account));
        assertEquals("ann", ((TextView) account.findViewById(R.id.user_name)).getText().toString());
        // The wallet banner is visible for this signed-in user.
        assertEquals(View.VISIBLE, account.findViewById(R.id.layout_banner_ralvomex).getVisibility());
    }
}
