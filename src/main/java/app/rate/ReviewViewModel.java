package app.rate;

import android.app.Application;

import com.melvotor.vthemestore.core.data.model.common.PageInfo;
import com.melvotor.vthemestore.core.data.model.common.Review;
import com.melvotor.vthemestore.core.data.model.common.UserReview;
import com.melvotor.vthemestore.core.data.model.response.ReviewResponse;

import e.q.r;

import app.error.BlankException;
import app.list.BaseViewModel;

import h.c.j_2;
import h.c.n_2;

import java.util.ArrayList;

public class ReviewViewModel extends BaseViewModel {
    public r<Long> reviewIdLive = new r<>();
    public r<Review> reviewLive = new r<>();
    public r<Boolean> loadingLive = new r<>();
    public r<Boolean> pageLoadedLive = new r<>();
    public PageInfo pageInfo;
    public ArrayList<UserReview> userReviews;
    public boolean isLastPage = false;

    public ReviewViewModel(Application application) {
        super(application);
        loadingLive.k(false);
    }

    /**
     * Records paging state, then merges this page's reviews into the running list. A response
     * without a review fails with BlankException.
     */
    public n_2 toReviewObservable(ReviewResponse response) {
        if (response.getPageInfo() != null) {
            PageInfo pageInfo = response.getPageInfo();
            if (pageInfo != null) {
                // The last page is totalPage - 1, so page 4 of totalPage 5 sets isLastPage.
                if (pageInfo.getPage() == pageInfo.getTotalPage() - 1) {
                    isLastPage = true;
                }
                setLoading(false, true);
                this.pageInfo = pageInfo;
            }
        }

        // Append each new page to the reviews collected so far
        if (response.getReview() != null) {
            // The first page adopts the response list as the running list. Later pages append to
            // it and put the merged list back on the response.
            if (userReviews == null) {
                userReviews = response.getReview().getUserReviews();
                return j_2.f(response.getReview());
            } else {
                userReviews.addAll(response.getReview().getUserReviews());
                response.getReview().setUserReviews(userReviews);
                return j_2.f(response.getReview());
            }
        }
        return j_2.e(new BlankException());
    }

    /**
     * -1 means no review id is set.
     */
    public long getReviewId() {
        return reviewIdLive.d() != null ? reviewIdLive.d() : -1;
    }

    /**
     * An unset loading value counts as not loading.
     */
    public boolean isLoading() {
        return loadingLive.d() == null ? false : loadingLive.d();
    }

    public void postReview(Review review) {
        setSelectedIndex(1, true);
        reviewLive.i(review);
    }

    public void onError(Throwable e) {
        String message = e.getMessage();
        if (e instanceof BlankException) {
            reviewLive.i(null);
        }

        setSelectedIndex(2, true);
    }

    public void setLoading(boolean loading, boolean isPost) {
        if (isPost) {
            loadingLive.i(loading);
        } else {
            loadingLive.k(loading);
        }
    }
}
