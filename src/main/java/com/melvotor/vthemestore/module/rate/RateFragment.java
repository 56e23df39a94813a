package com.melvotor.vthemestore.module.rate;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvotor.themestore.R;
import com.melvotor.vthemestore.core.data.model.common.Review;
import com.melvotor.vthemestore.core.data.model.common.UserReview;
import com.melvotor.vthemestore.core.data.model.request.ReviewRequest;
import com.melvotor.vthemestore.core.data.model.response.ReviewResponse;

import app.list.presenter.AppRepositoryImpl;
import app.theme.store.data.util.AccountHelper;
import app.detail.gallery.ReviewAdapter;
import app.list.BaseViewModelFragment;
import app.rate.RatingStateObserver;
import app.rate.ReviewViewModel;

import e.z.z;

import h.c.a0.b.a;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Shows the rating summary and a paged list of reviews, 10 per page. It reloads from page 0 after
 * feedback is submitted.
 */
public class RateFragment extends BaseViewModelFragment<ReviewViewModel>
    implements FeedBackDialog.OnSubmitListener {

  public static final String EXTRA_THEME_IS_UNPAID = "extra_theme_is_unpaid";
  /**
   * Read by RateActivity on back to decide the activity result.
   */
  public boolean isDataChanged = false;

  @BindView
  public View loadingContainer;

  @BindView
  public View errorContainer;

  @BindView
  public TextView errorMessageView;

  @BindView
  public View emptyContainer;

  @BindView
  public View contentContainer;

  @BindView
  public RecyclerView mListComment;

  @BindView
  public View mBtnLogin;

  @BindView
  public TextView mBtnTryAgain;

  @BindView
  public TextView mTvRateCoung;

  @BindView
  public Button mBtnGiveFeedback;

  @BindView
  public RatingBar mRatingBar;

  @BindView
  public ImageView imvLoadingError;

  public ReviewAdapter mAdapter;
  public int firstVisiblePosition, lastVisiblePosition;

  public RateFragment() {
  }

  // A null entry at the end of the adapter's list stands for the loading row.
  public static void setLoadingVisible(ReviewAdapter adapter, Boolean isLoading) {
    if (isLoading) {
      z.G1("b", "addLoading");
      // Keeps at most one loading row. The notify index is that of the row just appended.
      if (adapter.reviews.indexOf(null) < 0) {
        adapter.reviews.add(null);
        adapter.f(adapter.reviews.size() - 1);
      }
    } else {
      z.G1("b", "removeLoading");
      if (adapter.reviews.indexOf(null) >= 0) {
        // After removal the size equals the former index of the loading row. With 10 reviews plus
        // the loader (11 entries), the row at index 10 is reported.
        adapter.reviews.remove(null);
        adapter.g(adapter.reviews.size());
      }
    }
  }

  public static void dismissDialog(DialogInterface dialogInterface, int which) {
    dialogInterface.dismiss();
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_rate;
  }

  @Override
  public String getLogTag() {
    return RateFragment.class.getSimpleName();
  }

  @Override
  public Class<ReviewViewModel> getViewModelClass() {
    return ReviewViewModel.class;
  }

  @Override
  public void initViews(View view) {
    ButterKnife.b(this, view);

    LinearLayoutManager layoutManager = new LinearLayoutManager(s());
    mListComment.setLayoutManager(layoutManager);
    mListComment.h(new RecyclerView.p() {
      @Override
      public void b(RecyclerView rv, int dx, int dy) {
        firstVisiblePosition = layoutManager.V();
        lastVisiblePosition = layoutManager.x1();

        // Request the next page once the end of a full page is scrolled into view.
        if (firstVisiblePosition >= 10 && firstVisiblePosition <= lastVisiblePosition + 1 && dy > 0) {
          z.G1(logTag, "Load more data - isLoadMore: " + viewModel.isLoading());
          z.G1(logTag, "Load more data - isLastPage: " + viewModel.isLastPage);

          // The loading flag is set before the request, so later scroll events cannot start a
          // duplicate page. Nothing more is requested after the last page.
          if (!viewModel.isLastPage && !viewModel.isLoading()) {
            viewModel.setLoading(true, false);
            loadReviews(viewModel.getReviewId(), viewModel.pageInfo.getPage() + 1);
          }
        }
      }
    });

    mAdapter = new ReviewAdapter(s());
    mListComment.setAdapter(mAdapter);
  }

  @Override
  public void initData(Bundle savedInstanceState) {

  }

  @Override
  public void N(Bundle savedInstanceState) {
    super.N(savedInstanceState);

    viewModel.state.f(this, new RatingStateObserver(this));

    viewModel.review.f(this, this::showReview);

    ReviewAdapter adapter1 = mAdapter;
    // The adapter is captured now, so initViews must already have created mAdapter.
    viewModel.loadingMore.f(this, aBoolean -> RateFragment.setLoadingVisible(adapter1, aBoolean));

    // The first page loads only when no review data exists yet, so view recreation keeps the data
    // already loaded.
    if (viewModel == null
        || viewModel.review == null
        || viewModel.review.d() == null) {
      loadReviews(viewModel.getReviewId(), 0);
    }
  }

  @Override
  public void T(Bundle savedInstanceState) {
    super.T(savedInstanceState);

    B0(true);

    Bundle arguments = this.i;
    if (arguments != null && arguments.containsKey("app_id")) {
      final long themeId = arguments.getLong("app_id");
      // A theme id of 0 is treated as absent and leaves the previous value.
      if (themeId != 0) {
        viewModel.themeId.k(themeId);
      }
    }

    if (arguments != null && arguments.containsKey(EXTRA_THEME_IS_UNPAID)) {
      boolean isUnpaid = arguments.getBoolean(EXTRA_THEME_IS_UNPAID);
      viewModel.unpaid.k(isUnpaid);
    }
  }

  public void showReview(Review review) {
    // A null review switches to the empty state.
    if (review == null) {
      contentContainer.setVisibility(View.GONE);
      emptyContainer.setVisibility(View.VISIBLE);
    } else {
      emptyContainer.setVisibility(View.GONE);
      contentContainer.setVisibility(View.VISIBLE);

      if (review.getMyReview() != null) {
        mBtnGiveFeedback.setText(A().getString(R.string.edit_your_feedback));
      }

      // The average rating drives both the number text and the star bar.
      mTvRateCoung.setText(String.valueOf(viewModel.review.d().getStarRatingAvg()));
      mRatingBar.setRating(viewModel.review.d().getStarRatingAvg());

      ReviewAdapter reviewAdapter = mAdapter;
      ArrayList<UserReview> userReviews = viewModel.review.d().getUserReviews();
      List<UserReview> reviews = reviewAdapter.reviews;
      // The adapter's list is refilled in place, which also drops any loading row.
      if (reviews != null) {
        reviews.clear();
      }
      if (userReviews != null) {
        reviewAdapter.reviews.addAll(userReviews);
      }
      reviewAdapter.a_4.b();
    }
  }

  public void onNetworkDialogClick(Context context, DialogInterface dialog, int which) {
    // With an account, the first page is retried. Without one, the login screen opens. The dialog
    // is dismissed in both cases.
    if (AccountHelper.hasAccount(context)) {
      loadReviews(viewModel.getReviewId(), 0);
    } else {
      AccountHelper.openAccountLogin(context);
    }
    dialog.dismiss();
  }

  public final void loadReviews(long reviewId, int page) {
    ReviewRequest.Builder requestBuilder = ReviewRequest.newBuilder();
    requestBuilder.themeId = reviewId;
    requestBuilder.page = page;
    // The page size of 10 must match the threshold in the scroll listener.
    requestBuilder.size = 10;
    // Newest modified reviews come first.
    requestBuilder.sort = "lastModifiedDate,desc";
    ReviewRequest request = requestBuilder.build();
    ReviewViewModel reviewViewModel = viewModel;
    LiveData loading = reviewViewModel.loadingMore;
    // The full-screen loading state is shown only when not loading a further page.
    if (loading == null || !(Boolean) loading.d()) {
      reviewViewModel.setState(0, false);
    }
    // The request fails after 20 seconds, and a timeout reaches onReviewsError.
    reviewViewModel.disposables.c(((AppRepositoryImpl) reviewViewModel.repository).getReviews(request)
        .l(20L, TimeUnit.SECONDS).k(h.c.c0.a.c)
        .c(response -> reviewViewModel.mapReviews((ReviewResponse) response)).h(h.c.c0.a.c)
        .i(result -> reviewViewModel.onReviewsLoaded((Review) result),
            throwable -> reviewViewModel.onReviewsError(throwable), a.b));
  }

  @Override
  public void onSubmitSuccess() {
    // Clears the loaded reviews and the paging flags so the reload starts at page 0. loadingMore
    // being false also brings back the full-screen loading state.
    viewModel.userReviews.clear();
    ReviewViewModel reviewViewModel = viewModel;
    reviewViewModel.isLastPage = false;
    reviewViewModel.loadingMore.k(Boolean.FALSE);
    loadReviews(viewModel.getReviewId(), 0);
    // Makes RateActivity return RESULT_OK on back.
    isDataChanged = true;
  }
}
