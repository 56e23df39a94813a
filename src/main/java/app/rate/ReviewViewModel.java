/*
 * Collects paged reviews for one theme across several responses and reports the load state through
 * selectedIndex from BaseViewModel, plus a loadingMore flag. mapReviews is shaped as a flatMap
 * step: it stores pageInfo, marks the last page, clears loadingMore and merges each page's user
 * reviews into the one list kept in userReviews. postReview and onError publish with postValue, so
 * they may be called off the main thread.
 */
package app.rate;

import android.app.Application;

import com.melvotor.vthemestore.core.data.model.common.PageInfo;
import com.melvotor.vthemestore.core.data.model.common.Review;
import com.melvotor.vthemestore.core.data.model.common.UserReview;
import com.melvotor.vthemestore.core.data.model.response.ReviewResponse;

import androidx.lifecycle.MutableLiveData;

import app.error.BlankException;
import app.list.BaseViewModel;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import java.util.ArrayList;

public class ReviewViewModel extends BaseViewModel {
    public MutableLiveData<Long> themeId = new MutableLiveData<>();
    public MutableLiveData<Review> review = new MutableLiveData<>();
    public MutableLiveData<Boolean> loadingMore = new MutableLiveData<>();
    public MutableLiveData<Boolean> unpaid = new MutableLiveData<>();
    public PageInfo pageInfo;
    public ArrayList<UserReview> userReviews;
    public boolean isLastPage = false;

    public ReviewViewModel(Application application) {
        super(application);
        loadingMore.setValue(false);
    }

    public MaybeSource<Review> mapReviews(ReviewResponse response) {
        if (response.getPageInfo() != null) {
            PageInfo pageInfo = response.getPageInfo();
            if (pageInfo != null) {
                // Pages count from zero: with totalPage 3, page 2 sets isLastPage and pages 0 and
                // 1 do not. Nothing here sets it back to false.
                if (pageInfo.getPage() == pageInfo.getTotalPage() - 1) {
                    isLastPage = true;
                }
                // Posted rather than set because mapReviews may run off the main thread.
                setLoading(false, true);
                this.pageInfo = pageInfo;
            }
        }

        // Append each new page to the reviews collected so far
        if (response.getReview() != null) {
            // First page: the response's own list becomes the accumulator, so later pages are
            // appended into that same list object.
            if (userReviews == null) {
                userReviews = response.getReview().getUserReviews();
                return Maybe.just(response.getReview());
            } else {
                // Later pages are appended and the merged list is put back on the Review, so
                // downstream sees every review so far, e.g. 10 then 10 gives 20.
                userReviews.addAll(response.getReview().getUserReviews());
                response.getReview().setUserReviews(userReviews);
                return Maybe.just(response.getReview());
            }
        }
        // A response without a review becomes a BlankException, which onError turns into a null
        // review.
        return Maybe.error(new BlankException());
    }

    public long getReviewId() {
        // Returns -1 while no themeId has been set.
        return themeId.getValue() != null ? themeId.getValue() : -1;
    }

    public boolean isLoading() {
        // A null flag counts as not loading.
        return loadingMore.getValue() == null ? false : loadingMore.getValue();
    }

    public void postReview(Review review) {
        // State 1 (loaded) is posted before the review itself.
        setSelectedIndex(1, true);
        this.review.postValue(review);
    }

    public void onError(Throwable e) {
        String message = e.getMessage();
        if (e instanceof BlankException) {
            // Only a blank result clears the review; other errors keep the last one, and both end
            // in state 2.
            review.postValue(null);
        }

        setSelectedIndex(2, true);
    }

    /**
     * The review load error RateFragment reports; the same as onError.
     */
    public void onReviewsError(Throwable e) {
        onError(e);
    }

    /**
     * The review screen's load state (-1 idle, 0 loading, 1 loaded, 2 error); it is selectedIndex.
     */
    public void setState(int state, boolean isPost) {
        setSelectedIndex(state, isPost);
    }

    public void setLoading(boolean loading, boolean isPost) {
        if (isPost) {
            loadingMore.postValue(loading);
        } else {
            loadingMore.setValue(loading);
        }
    }
}
