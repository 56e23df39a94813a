package app.rate;

import android.app.Application;

import com.melvotor.vthemestore.core.data.model.common.UserReview;
import com.melvotor.vthemestore.core.data.model.response.RatingResponse;

import e.q.r;

import app.error.BlankException;
import app.list.BaseViewModel;

import h.c.j_2;
import h.c.n_2;

public class RatingViewModel extends BaseViewModel {
    public r<Integer> stateLive = new r<>();
    public r<Long> ratingIdLive = new r<>();
    public r<UserReview> userReviewLive = new r<>();
    public String errorMessage;

    public RatingViewModel(Application application) {
        super(application);
        // State 0 is the value RatingStateObserver draws as loading.
        stateLive.k(0);
        errorMessage = "";
    }

    public void setState(int state) {
        this.stateLive.k(state);
    }

    /**
     * Null data is wrapped as a BlankException instead of being passed on.
     */
    public static n_2 toObservable(RatingResponse response) {
        return response.getData() != null ? j_2.f(response.getData()) : j_2.e(new BlankException());
    }

    public void onSuccess(Object data) {
        setState(3);
    }

    /**
     * Any error, blank or not, ends in state 2, with its message kept for display.
     */
    public void onError(Throwable e) {
        boolean blank = e instanceof BlankException;
        errorMessage = e.getLocalizedMessage();
        setState(2);
    }
}
