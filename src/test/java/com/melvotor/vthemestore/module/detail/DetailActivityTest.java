/*
 * Drives the item detail screen end to end under Robolectric, against a local StoreServer that
 * each test starts on a free port and stops afterwards. Each test opens DetailActivity with an
 * intent shaped like the list's and waits until either the content or the error container shows.
 * It then taps views and menu items and checks three things: what the screen shows, which activity
 * or service it started, and what the server recorded. The helpers share the current activity and
 * server through fields, so open must run before text, shown, click or viewModel. Items are picked
 * by id, and each id stands for a different server case: free, bought, ad-gated, unknown or local.
 */
package com.melvotor.vthemestore.module.detail;

import static com.melvotor.vthemestore.AppStart.idleUntil;
import static com.melvotor.vthemestore.module.fulllist.FullListActivityTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvotor.themestore.R;
import com.melvotor.vthemestore.AppStart;
import com.melvotor.vthemestore.core.data.model.common.App;
import com.melvotor.vthemestore.core.data.model.common.AppState;
import com.melvotor.vthemestore.core.data.model.common.LocalApp;
import com.melvotor.vthemestore.core.download.DownloadService;
import com.melvotor.vthemestore.core.manager.ThemeService;
import com.melvotor.vthemestore.module.apply.ApplyActivity;
import com.melvotor.vthemestore.module.payment.PaymentConfirmActivity;
import com.melvotor.vthemestore.module.payment.PaymentWalletActivity;
import com.melvotor.vthemestore.module.rate.FeedBackDialog;
import com.melvotor.vthemestore.module.rate.RateActivity;
import com.obritra.android.vinaccount.TokenProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import app.detail.advert.AppDetailViewModel;
import app.detail.advert.VideoController;
import app.data.repository.AppDao;
import app.data.repository.AppDaoImpl;
import app.order.model.OrderDetail;
import app.ralvomex.wallet.WalletPreferences;
import store.StoreServer;

/**
 * The Android framework is simulated on the JVM, so work posted to the main looper runs only when
 * a test idles that looper, directly or through idleUntil, play or click.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    private Context context;
    /**
     * A test may stop this server and start a new one on the same port, assigning it here, so that
     * stop always shuts down the newest instance.
     */
    private StoreServer server;
    /**
     * Each open call replaces this, and every helper acts on the most recently opened screen.
     */
    private DetailActivity activity;

    @Before
    public void start() {
        context = RuntimeEnvironment.getApplication();
        // Port 0 lets the server take any free port; the URL it really got is read back later
        // through baseUrl.
        server = StoreServer.start(0);
        // This must happen before any activity is built, because the screen starts loading as soon
        // as it is set up.
        AppStart.serve(server);
    }

    @After
    public void stop() {
        // Several tests sign in as the same user, so signing out here keeps one test's token from
        // carrying into the next.
        TokenProvider.signOut(context);
        server.stop();
        System.clearProperty("store.url");
    }

    /** Opens the item the way a list opens it (AppListAdapter's extras) and waits for its load. */
    private void open(long id) throws InterruptedException {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("app", new App(id));
        intent.putExtra("id", id);
        // With local_app false the item is loaded from the server; the local-copy test passes true
        // and stops the server instead.
        intent.putExtra("local_app", false);
        open(intent);
    }

    private void open(Intent intent) throws InterruptedException {
        // setup takes the activity through create, start and resume, so the load begins here. The
        // wait below accepts either outcome, which lets the failure tests assert on the error
        // screen.
        activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        idleUntil(() -> shown(R.id.content_container) || shown(R.id.error_container));
    }

    private AppDetailViewModel viewModel() {
        // The fragment is looked up by its "detail" tag; if it is not added yet, the lookup
        // returns null and this call throws.
        return ((DetailFragment) activity.getSupportFragmentManager().findFragmentByTag("detail")).getViewModel();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        // isShown is false unless the view and all of its ancestors are visible and attached, so a
        // hidden container also hides its children.
        return activity.findViewById(id).isShown();
    }

    private void click(int id) {
        // performClick returns false when no click listener is set, so the assert catches a button
        // that is not wired up. Idling afterwards runs whatever the click posted to the main
        // looper.
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the clock in steps of 250 ms, as the player plays, until the condition holds (60 s at most). */
    private static void play(BooleanSupplier until) throws InterruptedException {
        // 240 steps of 250 ms give 60 s of simulated time. The short real sleep lets work on other
        // threads move forward between steps.
        for (int i = 0; i < 240 && !until.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(15);
        }
        // The condition is checked again after the loop, so running out of steps fails the test
        // rather than passing quietly.
        assertTrue(until.getAsBoolean());
    }

    @Test
    public void anOpenedItemShowsItsDataImagesAndTwoNewestReviews() throws Exception {
        // Item 101 is served as free, so only the download button shows and the price text is the
        // free label.
        open(101);
        assertEquals("Midnight Aurora", text(R.id.tv_theme_name));
        assertEquals("Studio Lam", text(R.id.tv_theme_publisher_name));
        assertEquals(activity.getString(R.string.detail_price_free), text(R.id.tv_price));
        assertTrue(shown(R.id.btn_detail_download));
        assertFalse(shown(R.id.btn_detail_pay));

        RecyclerView images = activity.findViewById(R.id.app_list_image_preview);
        // the two images load on their own threads, so either may come first
        idleUntil(() -> images.getChildCount() == 2
                && ((ImageView) images.getChildAt(0).findViewById(R.id.image_preview)).getDrawable() instanceof BitmapDrawable
                && ((ImageView) images.getChildAt(1).findViewById(R.id.image_preview)).getDrawable() instanceof BitmapDrawable);
        assertTrue(((ImageView) images.getChildAt(0).findViewById(R.id.image_preview)).getDrawable() instanceof BitmapDrawable);

        RecyclerView reviews = activity.findViewById(R.id.list_comment);
        // The screen keeps just two reviews, so a count of 2 means the list has loaded; the checks
        // then expect the newest review first.
        idleUntil(() -> reviews.getChildCount() == 2);
        assertEquals("4.5", text(R.id.tv_theme_rate));
        assertEquals("Nice, the icons fit well.", ((TextView) reviews.getChildAt(0).findViewById(R.id.tv_detail_comment)).getText());
        assertEquals("linh", ((TextView) reviews.getChildAt(1).findViewById(R.id.tv_person_comment)).getText());

        // The description starts in its short form. View more swaps in the full text and view less
        // restores the short one, so both toggles are checked in one pass.
        assertEquals("Midnight Aurora theme", text(R.id.tv_theme_description));
        click(R.id.imv_viewMore);
        assertEquals("A free theme by Studio Lam, in shades of #1B2A49.", text(R.id.tv_theme_description));
        click(R.id.imv_viewLess);
        assertEquals("Midnight Aurora theme", text(R.id.tv_theme_description));
    }

    @Test
    public void aTapOnAnImageOpensTheFullScreenPagerAtThatImage() throws Exception {
        open(102);
        RecyclerView images = activity.findViewById(R.id.app_list_image_preview);
        idleUntil(() -> images.getChildCount() == 2);
        // The second image is tapped, at index 1, so the pager should open at position 1.
        images.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullPreviewImageActivity.class.getName(), next.getComponent().getClassName());

        // Robolectric records started activities instead of launching them, so the pager screen is
        // built here from the captured intent.
        FullPreviewImageActivity full = Robolectric.buildActivity(FullPreviewImageActivity.class, next).setup().get();
        assertEquals(2, full.pager.getAdapter().getCount());
        assertEquals(1, full.pager.getCurrentItem());
        // Image URLs are the server base plus files/image/<id>/<n>.png, counted from 1, so the
        // image at index 1 is 2.png.
        assertEquals(server.baseUrl() + "files/image/102/2.png", full.uris.get(1));
        // find is given the page counter text "2/2", meaning the second of two, and the image is
        // looked up under that text's parent.
        View page = find(full.pager, "2/2");
        assertNotNull(page);
        ImageView image = ((View) page.getParent()).findViewById(R.id.image_preview);
        // Each tap on the image toggles the action bar: the first tap hides it and the second
        // shows it again.
        image.performClick();
        assertFalse(full.getSupportActionBar().isShowing());
        image.performClick();
        assertTrue(full.getSupportActionBar().isShowing());
    }

    @Test
    public void favouriteOnThenOffChangesWhatTheServerKeepsAndTheListHearsOfAChange() throws Exception {
        TokenProvider.signIn(context, "lan");
        open(102);
        shadowOf(activity).clickMenuItem(R.id.menu_favorite);
        // The menu click works asynchronously, so the test polls the view model, then checks the
        // server directly under the token that signing in produced.
        idleUntil(() -> viewModel().isFavorite2());
        assertTrue(server.isFavourite("token-lan", 102));
        // A real 260 ms gap is left before each further favourite tap. This waits on wall-clock
        // time, not on the simulated looper.
        Thread.sleep(260);
        shadowOf(activity).clickMenuItem(R.id.menu_favorite);
        idleUntil(() -> !viewModel().isFavorite2());
        assertFalse(server.isFavourite("token-lan", 102));
        // Turning the favourite on and then off leaves no net change, so leaving the screen sets
        // no result and the list is not told to refresh.
        activity.onBackPressed();
        assertNull(shadowOf(activity).getResultIntent());

        // A fresh open starts from the server's state, which is not favourite. A single tap
        // therefore leaves a net change, and the back press reports it as
        // data_app_favorite_change.
        open(102);
        Thread.sleep(260);
        shadowOf(activity).clickMenuItem(R.id.menu_favorite);
        idleUntil(() -> viewModel().isFavorite2());
        activity.onBackPressed();
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("data_app_favorite_change", false));
    }

    @Test
    public void favouriteNeedsTheNetworkThenASignInAfterWhichItIsMarked() throws Exception {
        open(102);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the tap stops at a toast and does not ask for a sign-in. The
        // saved network info is put back afterwards, so the rest of the test runs online.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(activity).clickMenuItem(R.id.menu_favorite);
        assertEquals(activity.getString(R.string.notify_check_network), ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(online);

        Thread.sleep(260);
        shadowOf(activity).clickMenuItem(R.id.menu_favorite);
        // Signed out, the tap shows a prompt. Its positive button starts the account sign-in
        // activity, which is named by string because it belongs to the account library.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.obritra.android.vinaccount.authenticator.VinAccountAuthenActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(server.isFavourite("token-lan", 102));
        // Signing in after the prompt completes the pending favourite: both the server and the
        // view model turn true without another tap.
        TokenProvider.signIn(context, "lan");
        idleUntil(() -> server.isFavourite("token-lan", 102) && viewModel().isFavorite2());
    }

    @Test
    public void anUnknownIdShowsNotFoundWithoutRetry() throws Exception {
        // The test server does not know 999, so the error shows the not-found text. Unlike a
        // network failure, no retry button is offered.
        open(999);
        assertTrue(shown(R.id.error_container));
        assertFalse(shown(R.id.content_container));
        assertEquals(activity.getString(R.string.not_found_items), text(R.id.text_notify_load_data_fail));
        assertFalse(shown(R.id.btn_try_again));
    }

    @Test
    public void aFailedLoadOffersRetryOrSignInAndRetryReloads() throws Exception {
        // The port is kept so that a new server can later start at the same URL the app is already
        // using.
        int port = Uri.parse(server.baseUrl()).getPort();
        server.stop();
        // With the server down, the load fails and shows the network message with a retry button
        // but no sign-in button.
        open(102);
        assertEquals(activity.getString(R.string.notify_check_network), text(R.id.text_notify_load_data_fail));
        assertTrue(shown(R.id.btn_try_again));
        assertFalse(shown(R.id.btn_login));

        // Signing in while the error is showing switches it to the expired-account message with a
        // sign-in button, without reopening the screen.
        TokenProvider.signIn(context, "lan");
        idleUntil(() -> shown(R.id.btn_login));
        assertEquals(activity.getString(R.string.account_expired_error_message), text(R.id.text_notify_load_data_fail));

        // The new server listens on the old port, so the retry click reloads item 102 from it and
        // its name appears.
        server = StoreServer.start(port);
        activity.findViewById(R.id.btn_try_again).performClick();
        idleUntil(() -> shown(R.id.content_container));
        assertEquals("Forest Mist", text(R.id.tv_theme_name));
    }

    @Test
    public void theSharedLinkOpensTheSameItem() throws Exception {
        open(104);
        // Share goes through a chooser whose wrapped ACTION_SEND intent carries the link as
        // EXTRA_TEXT. Resolving that link as ACTION_VIEW checks that the manifest routes it back
        // to DetailActivity.
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(send.getStringExtra(Intent.EXTRA_TEXT)));
        assertEquals(DetailActivity.class.getName(),
                context.getPackageManager().resolveActivity(view, 0).activityInfo.name);

        // The class is set explicitly because Robolectric does not dispatch the intent. Only the
        // link's data URI tells the screen which item to show, and it should be item 104 again.
        open(view.setClass(context, DetailActivity.class));
        assertEquals("Neon City", text(R.id.tv_theme_name));
    }

    /** A call the signed-in user "lan" makes on the server outside the app; its data. */
    private JsonObject post(String path, String body) throws Exception {
        HttpURLConnection call = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        call.setRequestMethod("POST");
        // This is the token the test server issues for the signed-in test user, so these calls
        // change the state the app later reads for that user.
        call.setRequestProperty("Authorization", "Bearer token-lan");
        call.setRequestProperty("Content-Type", "application/json");
        call.setDoOutput(true);
        call.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        // getInputStream throws an IOException for an error status, which fails the test. A reply
        // without a data member makes getAsJsonObject return null.
        try (InputStreamReader in = new InputStreamReader(call.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data");
        }
    }

    @Test
    public void payHandsOnToTheWalletOrTheOrderAndABoughtItemShowsItsPriceStruckAndDownload() throws Exception {
        TokenProvider.signIn(context, "lan");
        open(102);
        TextView price = activity.findViewById(R.id.tv_price);
        // Before purchase the price is not struck through, so the strike-through bit is zero.
        assertEquals(0, price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        // Without a linked wallet, pay starts the wallet activity for a result; the wait covers a
        // start that is posted after the click.
        click(R.id.btn_detail_pay);
        idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals(PaymentWalletActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // The wallet is linked on the server directly. Paying again then leads to the confirm
        // screen, with request code 1 and the item in its "app" extra.
        post("api/v2/device/payment/link-wallet", "{}");
        click(R.id.btn_detail_pay);
        idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult confirm = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PaymentConfirmActivity.class.getName(), confirm.intent.getComponent().getClassName());
        assertEquals(1, confirm.requestCode);
        assertEquals(102, ((App) confirm.intent.getSerializableExtra("app")).getId());

        // An order is created and marked paid on the server. Reopening then shows the bought
        // state: the price struck through and download in place of pay.
        server.markPaid(post("api/v2/device/order", "{\"themeId\":102}").get("orderId").getAsString());
        open(102);
        price = activity.findViewById(R.id.tv_price);
        assertEquals("15,000 VND", price.getText().toString());
        assertEquals(Paint.STRIKE_THRU_TEXT_FLAG, price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertTrue(shown(R.id.btn_detail_download));
        assertFalse(shown(R.id.btn_detail_pay));
    }

    /** Stores the item as the downloads store a finished one: its local copy and state 2. */
    private void downloaded(long id, int type, String name) throws Exception {
        App app = new App(id);
        // The type chooses the apply flow seen in the tests: 0 applies directly as a theme, 1
        // first asks for a wallpaper target, and 2 is used for the local-copy test.
        app.setType(type);
        app.setName(name);
        app.setShortDescription(name + " (downloaded)");
        AppState state = new AppState();
        state.setId(id);
        state.setStatus(2);
        AppDao dao = AppDaoImpl.getInstance(context);
        // Both writes run off the main thread, and get() blocks until they finish, so the rows
        // exist before open. get() also rethrows any failure of the writes.
        Executors.newSingleThreadExecutor().submit(() -> {
            dao.saveLocalApp(new LocalApp(app));
            dao.saveAppState(state);
        }).get();
    }

    private Intent nextStarted() throws InterruptedException {
        // The start may be posted to the main looper after a click, so this waits for it. Taking
        // it with get means the next call sees only later starts.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aFreeItemHandsOnToDownloadCancelFeedbackAndAllReviews() throws Exception {
        TokenProvider.signIn(context, "lan");
        open(101);
        // Download starts a service with action_start_download_theme and the App in extra_request.
        // The screen then swaps to a cancel button, and clicking it sends the stop action.
        click(R.id.btn_detail_download);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("action_start_download_theme", start.getAction());
        assertEquals(101, ((App) start.getSerializableExtra("extra_request")).getId());
        idleUntil(() -> shown(R.id.btn_detail_cancel_downloading));
        click(R.id.btn_detail_cancel_downloading);
        assertEquals("action_stop_download_theme",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());

        click(R.id.btn_give_feedback);
        // The feedback dialog fragment is tagged "dialog" and carries the item id in its
        // arguments.
        FeedBackDialog feedback = (FeedBackDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        assertEquals(101, feedback.getArguments().getLong("key_feedback_app_id"));

        // All reviews opens the rate screen for a result with request code 999, which keeps its
        // result apart from the payment's code 1.
        click(R.id.btn_theme_view_all_rating);
        ShadowActivity.IntentForResult all = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RateActivity.class.getName(), all.intent.getComponent().getClassName());
        assertEquals(101, all.intent.getLongExtra("app_id", 0));
        assertEquals(999, all.requestCode);
    }

    @Test
    public void aDownloadedItemHandsOnToApplyAndAWallpaperToItsChosenTarget() throws Exception {
        // A downloaded type 0 item shows apply instead of download. Apply opens ApplyActivity with
        // the theme action, without asking anything.
        downloaded(101, 0, "Midnight Aurora");
        open(101);
        assertFalse(shown(R.id.btn_detail_download));
        click(R.id.btn_detail_apply);
        Intent apply = nextStarted();
        assertEquals(ApplyActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals(ApplyActivity.ACTION_APPLY_THEME, apply.getAction());

        // A type 1 item first asks for one of three targets. Picking position 1 passes 1 on as the
        // wallpaper type.
        downloaded(201, 1, "Mountain Dawn");
        open(201);
        click(R.id.btn_detail_apply);
        AlertDialog targets = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, targets.getListView().getAdapter().getCount());
        targets.getListView().performItemClick(null, 1, 1);
        apply = nextStarted();
        assertEquals(ApplyActivity.ACTION_APPLY_WALLPAPER, apply.getAction());
        assertEquals(1, apply.getIntExtra(ThemeService.EXTRA_WALLPAPER_TYPE, -1));
    }

    @Test
    public void aLocalCopyShowsWithoutPriceOrReviewsAndItsDeleteHandsOnToApply() throws Exception {
        downloaded(301, 2, "Happy Cats");
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("app", new App(301));
        intent.putExtra("local_app", true);
        // The server is stopped before opening, so everything shown must come from the local store
        // alone.
        server.stop();
        open(intent);
        assertEquals("Happy Cats", text(R.id.tv_theme_name));
        assertEquals("Happy Cats (downloaded)", text(R.id.tv_theme_description));
        // The price and rating row is INVISIBLE, not GONE, so it still takes up its space in the
        // layout.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layout_price_rate).getVisibility());
        assertFalse(shown(R.id.btn_detail_apply));
        // For a local copy, apply is hidden and delete is offered. After confirming, it hands the
        // item to ApplyActivity in EXTRA_APP and finishes the screen.
        click(R.id.btn_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent delete = nextStarted();
        assertEquals(ApplyActivity.class.getName(), delete.getComponent().getClassName());
        assertEquals(301, ((OrderDetail) delete.getSerializableExtra(ThemeService.EXTRA_APP)).getId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theActionsAreDisabledWhileTheThemeServiceRuns() throws Exception {
        open(101);
        // Setting the preference alone is enough. The buttons disable without any click or reload,
        // and enable again once the flag is cleared.
        WalletPreferences.getInstance(context).setServiceRunning(true);
        assertFalse(activity.findViewById(R.id.btn_detail_download).isEnabled());
        assertFalse(activity.findViewById(R.id.btn_give_feedback).isEnabled());
        WalletPreferences.getInstance(context).setServiceRunning(false);
        assertTrue(activity.findViewById(R.id.btn_detail_download).isEnabled());
    }

    @Test
    public void aWatchedAdIsReportedAndTheFreeDownloadHandsOnToTheDownloadService() throws Exception {
        TokenProvider.signIn(context, "lan");
        open(104);
        // Item 104 needs an ad before download, so only the view-ad button shows at first.
        assertTrue(shown(R.id.btn_detail_view_adv));
        assertFalse(shown(R.id.btn_detail_download_adv));
        click(R.id.btn_detail_view_adv);
        VideoController dialog = (VideoController) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof VideoController).findFirst().get();
        VideoAdvertisementView ad = (VideoAdvertisementView) dialog.getView();
        // The player is read from the dialog's view, so the test can check the ad's URL and
        // position.
        SimpleExoPlayer player = ad.player;
        assertEquals(server.baseUrl() + "files/ads/104.mp4",
                player.getCurrentMediaItem().playbackProperties.uri.toString());

        // At 15 s in, the skip button is still hidden and nothing has been reported. Playing on
        // until the dialog closes reports the view for this user and swaps view-ad for
        // download-ad.
        play(() -> player.getCurrentPosition() > 15000);
        assertFalse(ad.skipButton.isShown());
        assertFalse(server.watchedAd("token-lan", 104));
        play(() -> !dialog.isAdded());
        idleUntil(() -> shown(R.id.btn_detail_download_adv));
        assertTrue(server.watchedAd("token-lan", 104));
        assertFalse(shown(R.id.btn_detail_view_adv));

        click(R.id.btn_detail_download_adv);
        // The ad-gated download passes the package link, files/package/<id>.theme on the server,
        // to DownloadService.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals(server.baseUrl() + "files/package/104.theme",
                ((App) download.getSerializableExtra("extra_request")).getLinkDown());
    }

    @Test
    public void theAdMaySkipOnlyAfterHalfOfItAndTheCountdown() throws Exception {
        TokenProvider.signIn(context, "lan");
        open(304);
        click(R.id.btn_detail_view_adv);
        VideoController dialog = (VideoController) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof VideoController).findFirst().get();
        VideoAdvertisementView ad = (VideoAdvertisementView) dialog.getView();
        // For item 304, the skip button appears after more than 10 s of play but starts out
        // disabled.
        play(() -> ad.skipButton.isShown());
        long shownAt = ad.player.getCurrentPosition();
        assertTrue(shownAt > 10000);
        assertFalse(ad.skipButton.isEnabled());

        // Pausing freezes the position, with under 1 s of drift over 8 s of simulated time, and
        // the countdown with it, so skip stays disabled.
        ad.pauseButton.performClick();
        long pausedAt = ad.player.getCurrentPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertTrue(ad.player.getCurrentPosition() - pausedAt < 1000);
        assertFalse(ad.skipButton.isEnabled());
        ad.playButton.performClick();
        // Skip enables only after at least 4 s more of play from when it appeared. At that point
        // its text is the plain skip label.
        play(() -> ad.skipButton.isEnabled());
        assertTrue(ad.player.getCurrentPosition() - shownAt >= 4000);
        assertEquals(activity.getString(R.string.detail_video_adv_skip), ad.skipButton.getText().toString());

        // Skipping counts as watched: the dialog closes, the server records the view like a full
        // one, and download-ad appears.
        ad.skipButton.performClick();
        idleUntil(() -> shown(R.id.btn_detail_download_adv));
        assertFalse(dialog.isAdded());
        assertTrue(server.watchedAd("token-lan", 304));
    }
}
