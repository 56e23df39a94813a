/*
 * Turns the integer states from a LiveData into visibility changes on the containers of the
 * RateFragment it holds. States 0 and -1 show only the loading container. State 1 hides the error
 * and loading containers and leaves the others as they are. State 2 shows only the error
 * container, then picks between the retry button and the login button. Any other value, such as
 * the 3 that RatingViewModel sets on success, falls through the switch and changes nothing.
 */
package app.rate;

import android.view.View;

import com.melvotor.themestore.R;
import com.melvotor.vthemestore.module.rate.RateFragment;

import androidx.lifecycle.Observer;
import e.z.z;

import app.ralvomex.wallet.AccountHelper;

public class RatingStateObserver implements Observer<Integer> {
    public final RateFragment rateFragment;

    public RatingStateObserver(RateFragment rateFragment) {
        this.rateFragment = rateFragment;
    }

    @Override
    public void onChanged(Integer state) {
        // The switch unboxes the Integer, so the observed value must not be null.
        switch (state) {
            case 0:
            case -1:
                rateFragment.loadingContainer.setVisibility(View.VISIBLE);
                rateFragment.emptyContainer.setVisibility(View.GONE);
                rateFragment.errorContainer.setVisibility(View.GONE);
                rateFragment.contentContainer.setVisibility(View.GONE);
                break;
            case 1:
                rateFragment.errorContainer.setVisibility(View.GONE);
                rateFragment.loadingContainer.setVisibility(View.GONE);
                break;

            case 2:
                rateFragment.emptyContainer.setVisibility(View.GONE);
                rateFragment.loadingContainer.setVisibility(View.GONE);
                rateFragment.contentContainer.setVisibility(View.GONE);
                rateFragment.errorContainer.setVisibility(View.VISIBLE);

                // The error image is replaced only when that view exists; the rest of the error
                // setup runs either way.
                if (rateFragment.imvLoadingError != null) {
                    rateFragment.imvLoadingError.setImageDrawable(rateFragment.getResources().getDrawable(R.drawable.ic_no_internet));
                }
                // Only ask for a new login when both checks pass; otherwise treat it as a network problem
                if (!z.P1(rateFragment.getContext()) || !AccountHelper.isLoggedIn(rateFragment.getContext())) {
                    // Reached when either z.P1 or AccountHelper.isLoggedIn returns false, e.g. a
                    // logged-out user always gets the network message with Try Again and no Login
                    // button.
                    rateFragment.errorMessageView.setText(R.string.notify_check_network);
                    rateFragment.mBtnTryAgain.setVisibility(View.VISIBLE);
                    rateFragment.mBtnLogin.setVisibility(View.GONE);
                } else {
                    // Reached only when both calls return true; Try Again is hidden so the user's
                    // only action is to log in again.
                    rateFragment.errorMessageView.setText(R.string.account_expired_error_message);
                    rateFragment.mBtnTryAgain.setVisibility(View.GONE);
                    rateFragment.mBtnLogin.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
