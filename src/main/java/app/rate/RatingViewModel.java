/*
 * Holds the rating screen's state as a LiveData integer and turns rating responses into a success
 * or error outcome. stateLive starts at 0; onSuccess moves it to 3 and onError stores the message
 * and moves it to 2. setState uses setValue, so these calls belong on the main thread.
 */
package app.rate;

import android.app.Application;

import com.melvotor.vthemestore.core.data.model.common.Rating;
import com.melvotor.vthemestore.core.data.model.common.UserReview;
import com.melvotor.vthemestore.core.data.model.response.RatingResponse;

import androidx.lifecycle.MutableLiveData;

import app.error.BlankException;
import app.list.BaseViewModel;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

public class RatingViewModel extends BaseViewModel {
    public MutableLiveData<Integer> stateLive = new MutableLiveData<>();
    public MutableLiveData<Long> ratingIdLive = new MutableLiveData<>();
    public MutableLiveData<UserReview> userReviewLive = new MutableLiveData<>();
    public String errorMessage;

    public RatingViewModel(Application application) {
        super(application);
        stateLive.setValue(0);
        errorMessage = "";
    }

    public void setState(int state) {
        this.stateLive.setValue(state);
    }

    /**
     * The submit state FeedBackDialog draws; the same as setState.
     */
    public void setSubmitState(int state) {
        setState(state);
    }

    public static MaybeSource<Rating> toObservable(RatingResponse response) {
        // A response with null data becomes a BlankException error, so an empty result ends in
        // onError and state 2 rather than in onSuccess.
        return response.getData() != null ? Maybe.just(response.getData()) : Maybe.error(new BlankException());
    }

    public void onSuccess(Object data) {
        setState(3);
    }

    public void onError(Throwable e) {
        boolean blank = e instanceof BlankException;
        // getLocalizedMessage can return null, so errorMessage may become null after an error
        // despite starting as "".
        errorMessage = e.getLocalizedMessage();
        setState(2);
    }

    /**
     * The submit error FeedBackDialog reports; the same as onError.
     */
    public void onRatingError(Throwable e) {
        onError(e);
    }
}
