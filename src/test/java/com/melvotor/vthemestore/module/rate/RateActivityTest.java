/*
 * Drives the rating screen and the detail screen's review list against a fresh local store server
 * for each test, which AppStart.serve points the app at. Tests either post ratings straight over
 * HTTP as other users or submit them through the feedback dialog. Each test then waits with
 * idleUntil for lists, dialogs and error views to settle before it asserts. Posting feedback needs
 * a sign-in through TokenProvider, and the tests that skip the sign-in check the signed-out prompt
 * and the retry path.
 */
package com.melvotor.vthemestore.module.rate;

import static com.melvotor.vthemestore.AppStart.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.melvotor.themestore.R;
import com.melvotor.vthemestore.AppStart;
import com.melvotor.vthemestore.core.data.model.common.App;
import com.melvotor.vthemestore.module.detail.DetailActivity;
import com.obritra.android.vinaccount.TokenProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class RateActivityTest {
    /**
     * This field is not final because the failed-load test stops the server and starts a new one
     * on the same port.
     */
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

    /** Starts the screen and waits until it shows reviews or its error. */
    private Activity open(Class<? extends Activity> type, Intent intent) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.list_comment);
        View error = activity.findViewById(R.id.error_container);
        // && binds tighter than ||, so this waits either for a shown list with at least one row or
        // for a shown error view. The error is null-checked because findViewById gives null on a
        // layout without error_container. The list, however, must exist.
        idleUntil(() -> list.isShown() && list.getAdapter().getItemCount() > 0 || error != null && error.isShown());
        return activity;
    }

    private Activity rateScreen(long id) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RateActivity.class);
        return open(RateActivity.class, intent.putExtra("app_id", id).putExtra(RateFragment.EXTRA_THEME_IS_UNPAID, true));
    }

    private Activity detail(long id) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
        return open(DetailActivity.class, intent.putExtra("app", new App(id)));
    }

    private static boolean shows(Activity activity, String text) {
        RecyclerView list = activity.findViewById(R.id.list_comment);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows the list has laid out are children, so a review further down counts as not
            // shown. The match is on the whole comment text.
            if (((TextView) list.getChildAt(i).findViewById(R.id.tv_detail_comment)).getText().toString().equals(text)) {
                return true;
            }
        }
        return false;
    }

    /** Rates the item on the server as another user, as their own app would. */
    private void rate(long id, String user, int rate, String comment) throws Exception {
        HttpURLConnection call = (HttpURLConnection) new URL(server.baseUrl() + "api/v1/device/themes/rating").openConnection();
        call.setRequestMethod("PUT");
        call.setDoOutput(true);
        // The user name itself is the bearer token, so each name posts as its own reviewer, which
        // is how the first test gets twelve separate reviews.
        call.setRequestProperty("Authorization", "Bearer " + user);
        call.setRequestProperty("Content-Type", "application/json");
        // The comment goes into the JSON as it is, so it must hold no quote or backslash.
        call.getOutputStream().write(String.format("{\"themeId\":%d,\"rate\":%d,\"comment\":\"%s\"}", id, rate, comment).getBytes());
        // Reading the response code sends the body and waits for the answer, and any answer but
        // 200 fails the test at once.
        assertEquals(200, call.getResponseCode());
    }

    /** Opens the feedback dialog with the screen's give-feedback button. */
    private Dialog feedback(Activity activity) throws InterruptedException {
        activity.findViewById(R.id.btn_give_feedback).performClick();
        // The dialog may open only after a load, so this waits until the latest dialog is showing
        // and returns it.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private void submit(Dialog dialog, int stars, String comment) throws InterruptedException {
        ((RatingBar) dialog.findViewById(R.id.rating)).setRating(stars);
        ((EditText) dialog.findViewById(R.id.edit_text_feedback)).setText(comment);
        dialog.findViewById(R.id.btn_submit).performClick();
        // A closed dialog shows that the submit went through. The list may refresh later, which is
        // why callers then wait on shows.
        idleUntil(() -> !dialog.isShowing());
    }

    @Test
    public void theRateScreenListsTheServersReviewsTenAPageWithTheirAverage() throws Exception {
        // Item 103 has no seed reviews in the catalogue, so these twelve alone set the average:
        // six 5s and six 4s give (30 + 24) / 12 = 4.5.
        for (int i = 1; i <= 12; i++) {
            rate(103, "user" + i, i % 2 == 0 ? 5 : 4, "comment " + i);
        }
        Activity activity = rateScreen(103);
        RecyclerView list = activity.findViewById(R.id.list_comment);
        assertEquals("4.5", ((TextView) activity.findViewById(R.id.tv_rate_count)).getText().toString());
        assertEquals(4.5f, ((RatingBar) activity.findViewById(R.id.rating_bar_average)).getRating(), 0.01f);
        assertEquals(10, list.getAdapter().getItemCount());

        // Scrolling past the end asks for the next page, which holds the remaining two reviews (10
        // + 2 = 12).
        list.scrollBy(0, 100000);
        idleUntil(() -> list.getAdapter().getItemCount() == 12);
        assertEquals(12, list.getAdapter().getItemCount());
        activity.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void aRatingGivenOnTheRateScreenIsKeptAndShownThereAndOnTheDetail() throws Exception {
        TokenProvider.signIn(RuntimeEnvironment.getApplication(), "lan");
        Activity detail = detail(101);
        detail.findViewById(R.id.btn_theme_view_all_rating).performClick();
        // The detail screen starts the rate screen for a result. That intent is taken here and
        // opened as a real activity, so the result can be fed back later.
        Intent toRate = shadowOf(detail).getNextStartedActivityForResult().intent;
        Activity rate = open(RateActivity.class, toRate);

        Dialog dialog = feedback(rate);
        assertEquals("Give feedback", ((TextView) dialog.findViewById(R.id.title_dialog)).getText().toString());
        submit(dialog, 2, "Too dark for me");
        assertEquals(rate.getString(R.string.notify_comment_success), ShadowToast.getTextOfLatestToast());
        idleUntil(() -> shows(rate, "Too dark for me"));
        // Theme 101 has seed rates of 5 and 4, so with this 2 the average is 11 / 3 = 3.67, shown
        // as 3.7.
        assertEquals("3.7", ((TextView) rate.findViewById(R.id.tv_rate_count)).getText().toString());
        assertEquals("Edit your feedback", ((TextView) rate.findViewById(R.id.btn_give_feedback)).getText().toString());

        rate.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(rate).getResultCode());
        // The detail list updates only when it gets the rate screen's result, which receiveResult
        // delivers next.
        assertFalse(shows(detail, "Too dark for me"));
        shadowOf(detail).receiveResult(toRate, Activity.RESULT_OK, null);
        idleUntil(() -> shows(detail, "Too dark for me"));
        assertTrue(shows(detail, "Too dark for me"));
    }

    @Test
    public void theDetailsFeedbackDialogGivesThenEditsTheRating() throws Exception {
        TokenProvider.signIn(RuntimeEnvironment.getApplication(), "lan");
        Activity detail = detail(101);
        submit(feedback(detail), 5, "Lovely");
        idleUntil(() -> shows(detail, "Lovely"));

        Dialog dialog = feedback(detail);
        // The same user's second feedback edits the first one. The dialog comes prefilled, and
        // afterwards only the new comment shows.
        assertEquals("Edit your feedback", ((TextView) dialog.findViewById(R.id.title_dialog)).getText().toString());
        assertEquals("Lovely", ((EditText) dialog.findViewById(R.id.edit_text_feedback)).getText().toString());
        submit(dialog, 3, "Fine after all");
        idleUntil(() -> shows(detail, "Fine after all"));
        assertFalse(shows(detail, "Lovely"));
    }

    @Test
    public void aRatingOfZeroCannotBeSubmitted() throws Exception {
        TokenProvider.signIn(RuntimeEnvironment.getApplication(), "lan");
        Dialog dialog = feedback(rateScreen(101));
        View submit = dialog.findViewById(R.id.btn_submit);
        ((RatingBar) dialog.findViewById(R.id.rating)).setRating(0);
        ((EditText) dialog.findViewById(R.id.edit_text_feedback)).setText("No stars");
        // A rating of zero keeps submit disabled even with a comment filled in, and any star
        // enables it.
        assertFalse(submit.isEnabled());
        ((RatingBar) dialog.findViewById(R.id.rating)).setRating(1);
        assertTrue(submit.isEnabled());
    }

    @Test
    public void signedOutTheRateScreenAsksToSignInBeforeFeedback() throws Exception {
        Activity activity = rateScreen(101);
        // The prompt is read right after the click with no wait, so it must open during the click
        // itself.
        activity.findViewById(R.id.btn_give_feedback).performClick();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !prompt.isShowing());
        assertEquals("com.obritra.android.vinaccount.authenticator.VinAccountAuthenActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedLoadOffersRetryOrWhenSignedInTheLogin() throws Exception {
        // The port is kept so the restarted server answers at the address the app already holds.
        int port = URI.create(server.baseUrl()).getPort();
        server.stop();
        Activity offline = rateScreen(101);
        assertTrue(offline.findViewById(R.id.btn_try_again).isShown());
        assertFalse(offline.findViewById(R.id.btn_login).isShown());
        server = StoreServer.start(port);
        offline.findViewById(R.id.btn_try_again).performClick();
        // This is a seed review of theme 101 in the catalogue, so seeing it shows the retry loaded
        // again from the server.
        idleUntil(() -> shows(offline, "Nice, the icons fit well."));
        assertTrue(shows(offline, "Nice, the icons fit well."));

        server.stop();
        TokenProvider.signIn(RuntimeEnvironment.getApplication(), "lan");
        Activity expired = rateScreen(101);
        // When signed in, the same failure shows as an expired account with a login button. open
        // has already waited for the error view.
        assertEquals(expired.getString(R.string.account_expired_error_message),
                ((TextView) expired.findViewById(R.id.tv_error_message)).getText().toString());
        expired.findViewById(R.id.btn_login).performClick();
        idleUntil(() -> true);
        assertEquals("com.obritra.android.vinaccount.authenticator.VinAccountAuthenActivity",
                shadowOf(expired).getNextStartedActivity().getComponent().getClassName());
    }
}
