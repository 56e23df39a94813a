/*
 * Walks the payment flow against a StoreServer, with a user signed in before each test. linkWallet
 * links a wallet from PaymentWalletActivity and checks the link intent. payWithOtp builds on it:
 * it opens theme 102's detail, taps pay, ticks the notice, confirms, and enters a code in the OTP
 * sheet, then returns the confirm screen. The tests read the PaymentViewModel found through the
 * "payment_confirm" fragment. The last test marks the order paid on the server and feeds the
 * confirm result back to the detail against the pay intent.
 */
package com.melvotor.vthemestore.module.payment;

import static com.melvotor.vthemestore.AppStart.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.melvotor.themestore.R;
import com.melvotor.vthemestore.AppStart;
import com.melvotor.vthemestore.core.data.model.common.App;
import com.melvotor.vthemestore.module.account.MyAccountActivity;
import com.melvotor.vthemestore.module.detail.DetailActivity;
import com.obritra.android.vinaccount.TokenProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.store.viewmodel.PaymentViewModel;
import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    private StoreServer server;
    /**
     * The key the tests pass to server.wallet to read the signed-in user's wallet.
     */
    private static final String USER = "token-ann";
    /**
     * Set inside payWithOtp and used later to return the confirm screen's result as the answer to
     * this intent.
     */
    private Intent pay;

    @Before
    public void start() {
        server = StoreServer.start(0);
        // Serving and signing in before any activity is built means every screen starts signed in.
        AppStart.serve(server);
        TokenProvider.signIn(RuntimeEnvironment.getApplication(), "ann");
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("store.url");
    }

    /**
     * Returns false both when the id is missing from the layout and when the view or any ancestor
     * is hidden.
     */
    private static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Links the wallet from the wallet screen and comes back to it, as from the wallet app. */
    private ActivityController<PaymentWalletActivity> linkWallet() throws Exception {
        ActivityController<PaymentWalletActivity> controller = Robolectric.buildActivity(PaymentWalletActivity.class).setup();
        PaymentWalletActivity wallet = controller.get();
        // The link button appears only once the wallet screen has loaded its state.
        idleUntil(() -> shown(wallet, R.id.btn_link_ralvomex));
        wallet.findViewById(R.id.btn_link_ralvomex).performClick();
        // A one-element array lets the lambda keep the intent it sees.
        Intent[] link = new Intent[1];
        idleUntil(() -> (link[0] = shadowOf(wallet).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, link[0].getAction());
        // The deep link must carry the wallet the server holds for this user.
        assertEquals("ralvomex://link-wallet?wallet=" + server.wallet(USER), link[0].getDataString());
        // Pausing and resuming imitates coming back from the wallet app. The screen is then
        // expected to reload and show unlink.
        controller.pause().resume();
        idleUntil(() -> shown(wallet, R.id.btn_unlink_ralvomex));
        return controller;
    }

    @Test
    public void linkingThenUnlinkingTheWalletChangesWhatTheServerKeeps() throws Exception {
        PaymentWalletActivity wallet = linkWallet().get();
        assertEquals(server.wallet(USER), text(wallet, R.id.tv_payment_information_wallet));
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        // The account screen reads the same server state, so a linked wallet shows as Verified.
        idleUntil(() -> shown(account, R.id.view_account_container));
        assertEquals("Verified", text(account, R.id.tv_payment_status));
        wallet.findViewById(R.id.btn_unlink_ralvomex).performClick();
        // Unlinking first asks for confirmation in a dialog, and its positive button performs the
        // unlink.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> shown(wallet, R.id.btn_link_ralvomex));
        assertNull(server.wallet(USER));
        assertTrue(!shown(wallet, R.id.layout_payment_information));
    }

    /** Opens the priced theme 102, pays, types a code in the OTP sheet; the confirm screen. */
    private PaymentConfirmActivity payWithOtp(ActivityController<DetailActivity> detail) throws Exception {
        // The wallet must be linked before paying.
        linkWallet();
        DetailActivity screen = detail.get();
        idleUntil(() -> shown(screen, R.id.btn_detail_pay));
        screen.findViewById(R.id.btn_detail_pay).performClick();
        // Kept in the pay field so the paid test can return the result against this same intent.
        idleUntil(() -> (pay = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(PaymentConfirmActivity.class.getName(), pay.getComponent().getClassName());
        PaymentConfirmActivity confirm = Robolectric.buildActivity(PaymentConfirmActivity.class, pay).setup().get();
        assertEquals("Forest Mist", text(confirm, R.id.tv_name));
        // Confirm stays disabled until the notice checkbox is ticked.
        assertTrue(!confirm.findViewById(R.id.btn_payment_confirm).isEnabled());
        confirm.findViewById(R.id.checkBox_read_notice).performClick();
        confirm.findViewById(R.id.btn_payment_confirm).performClick();
        OtpPaymentBottomDialogFragment[] sheet = new OtpPaymentBottomDialogFragment[1];
        // Waits for both the sheet and its view, because its fields are read next.
        idleUntil(() -> (sheet[0] = (OtpPaymentBottomDialogFragment) confirm.getSupportFragmentManager()
                .findFragmentByTag("OtpPaymentBottomDialogFragment")) != null && sheet[0].getView() != null);
        // The countdown showing in two-digit minutes and seconds means the sheet is ready for a
        // code.
        idleUntil(() -> sheet[0].mTvOtpTimeOut.getText().toString().matches("The code expires in \\d\\d:\\d\\d"));
        sheet[0].otpView.setText("123456");
        // IME_ACTION_NEXT on the code view submits the code as the keyboard's next key would.
        sheet[0].otpView.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        // The progress bar hides once the code has been processed.
        idleUntil(() -> sheet[0].progressBar.getVisibility() == View.GONE);
        return confirm;
    }

    @Test
    public void payingCreatesAnOrderWhoseConfirmedCodeAnswersUnpaid() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("app", new App(102));
        PaymentConfirmActivity confirm = payWithOtp(Robolectric.buildActivity(DetailActivity.class, open).setup());
        PaymentViewModel model = ((PaymentConfirmFragment) confirm.getSupportFragmentManager()
                .findFragmentByTag("payment_confirm")).viewModel;
        // After the code, the order exists but is unpaid: the error code is "NOT_INIT", confirm is
        // still shown and no transaction status appears.
        assertEquals("NOT_INIT", model.errorCode.getValue());
        assertNotNull(model.orderId.getValue());
        assertTrue(shown(confirm, R.id.btn_payment_confirm));
        assertTrue(!shown(confirm, R.id.tv_transaction_status));
    }

    @Test
    public void anOrderMarkedPaidShowsSuccessAndStrikesThePriceOnTheDetail() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("app", new App(102));
        ActivityController<DetailActivity> detail = Robolectric.buildActivity(DetailActivity.class, open).setup();
        PaymentConfirmActivity confirm = payWithOtp(detail);
        PaymentViewModel model = ((PaymentConfirmFragment) confirm.getSupportFragmentManager()
                .findFragmentByTag("payment_confirm")).viewModel;
        // Marking the order paid on the server before confirming makes the next status check
        // answer "SUCCESS".
        server.markPaid(model.orderId.getValue());
        confirm.findViewById(R.id.btn_payment_confirm).performClick();
        idleUntil(() -> shown(confirm, R.id.tv_transaction_status));
        assertEquals("SUCCESS", model.errorCode.getValue());
        // Back sets the activity result, which Robolectric keeps so it can be delivered to the
        // detail by hand.
        confirm.findViewById(R.id.btn_payment_back).performClick();
        Intent result = shadowOf(confirm).getResultIntent();
        // Delivers the result to the detail as the answer to the pay intent it started.
        shadowOf(detail.get()).receiveResult(pay, Activity.RESULT_OK, result);
        TextView price = detail.get().findViewById(R.id.tv_price);
        // The detail strikes through the price once it learns the theme is bought.
        idleUntil(() -> (price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertTrue((price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
    }
}
