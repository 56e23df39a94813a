package com.melvotor.vthemestore.module.rate;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvotor.themestore.R;
import com.melvotor.vthemestore.core.data.model.common.Review;
import com.melvotor.vthemestore.core.data.model.common.UserReview;
import com.melvotor.vthemestore.core.data.model.request.ReviewRequest;
import com.melvotor.vthemestore.core.data.model.response.ReviewResponse;

import app.list.presenter.AppRepositoryImpl;
import app.ralvomex.wallet.AccountHelper;
import app.detail.gallery.ReviewAdapter;
import app.list.BaseViewModelFragment;
import app.rate.RatingStateObserver;
import app.rate.ReviewViewModel;

import e.z.z;

import h.c.a0.b.a;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RateFragment extends BaseViewModelFragment<ReviewViewModel>
    implements FeedBackDialog.OnSubmitListener {

  /**
   * Argument key for the unpaid flag, which onCreate copies into viewModel.unpaid.
   */
  public static final String EXTRA_THEME_IS_UNPAID = "extra_theme_is_unpaid";
  /**
   * Read by RateActivity.onBackPressed; set to true only in onSubmitSuccess.
   */
  public boolean isDataChanged = false;

  @BindView
  (R.id.loading_container)
  public View loadingContainer;

  @BindView
  (R.id.error_container)
  public View errorContainer;

  @BindView
  (R.id.tv_error_message)
  public TextView errorMessageView;

  @BindView
  (R.id.empty_container)
  public View emptyContainer;

  @BindView
  (R.id.content_container)
  public View contentContainer;

  @BindView
  (R.id.list_comment)
  public RecyclerView mListComment;

  @BindView
  (R.id.btn_login)
  public View mBtnLogin;

  @BindView
  (R.id.btn_try_again)
  public TextView mBtnTryAgain;

  @BindView
  (R.id.tv_rate_count)
  public TextView mTvRateCoung;

  @BindView
  (R.id.btn_give_feedback)
  public Button mBtnGiveFeedback;

  @BindView
  (R.id.rating_bar_average)
  public RatingBar mRatingBar;

  @BindView
  (R.id.imv_loading_error)
  public ImageView imvLoadingError;

  public ReviewAdapter mAdapter;
  /**
   * Refreshed on each scroll event: firstVisiblePosition holds the layout manager's item count and
   * lastVisiblePosition the last visible index.
   */
  public int firstVisiblePosition, lastVisiblePosition;
  /**
   * The log tag of BaseViewModelFragment (TAG), under the name this class logs with.
   */
  public final String logTag = TAG;

  public RateFragment() {
  }

  // A null entry at the end of the adapter's list stands for the loading row.
  public static void setLoadingVisible(ReviewAdapter adapter, Boolean isLoading) {
    // isLoading is unboxed here, so it must be non-null.
    if (isLoading) {
      z.G1("b", "addLoading");
      // The indexOf check keeps repeated true values from adding more than one loading row.
      if (adapter.reviews.indexOf(null) < 0) {
        adapter.reviews.add(null);
        adapter.notifyItemInserted(adapter.reviews.size() - 1);
      }
    } else {
      z.G1("b", "removeLoading");
      if (adapter.reviews.indexOf(null) >= 0) {
        adapter.reviews.remove(null);
        // After the removal the size equals the index the row held; for example, with 10 reviews
        // the row sat at 10, and the size returns to 10.
        adapter.notifyItemRemoved(adapter.reviews.size());
      }
    }
  }

  /**
   * Negative button handler for the login prompt in onClickGiveFeedback.
   */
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
    // The views must be bound before mListComment is configured below.
    ButterKnife.bind(this, view);

    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    mListComment.setLayoutManager(layoutManager);
    mListComment.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView rv, int dx, int dy) {
        firstVisiblePosition = layoutManager.getItemCount();
        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

        // Request the next page once the end of a full page is scrolled into view.
        if (firstVisiblePosition >= 10 && firstVisiblePosition <= lastVisiblePosition + 1 && dy > 0) {
          z.G1(logTag, "Load more data - isLoadMore: " + viewModel.isLoading());
          z.G1(logTag, "Load more data - isLastPage: " + viewModel.isLastPage);

          // For example, with 10 items loaded and index 9 visible, 10 <= 9 + 1 and a downward
          // scroll passes. With fewer than 10 items no further page is ever requested.
          if (!viewModel.isLastPage && !viewModel.isLoading()) {
            // Marking loading before the request keeps later scroll events from starting a second
            // request for the same page.
            viewModel.setLoading(true, false);
            // Pages count from 0, as the first load shows, so the next page is the current page
            // plus one.
            loadReviews(viewModel.getReviewId(), viewModel.pageInfo.getPage() + 1);
          }
        }
      }
    });

    mAdapter = new ReviewAdapter(getContext());
    mListComment.setAdapter(mAdapter);
  }

  @Override
  public void initData(Bundle savedInstanceState) {

  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // RatingStateObserver receives this fragment and is told of each selectedIndex change.
    viewModel.selectedIndex.observe(this, new RatingStateObserver(this));

    viewModel.review.observe(this, this::showReview);

    ReviewAdapter adapter1 = mAdapter;
    // The lambda captures the adapter created in initViews, so the loading row is added to and
    // removed from that list.
    viewModel.loadingMore.observe(this, aBoolean -> RateFragment.setLoadingVisible(adapter1, aBoolean));

    // When the view model already holds a review value, the first request is skipped and the held
    // data is shown through the observer.
    if (viewModel == null
        || viewModel.review == null
        || viewModel.review.getValue() == null) {
      loadReviews(viewModel.getReviewId(), 0);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setHasOptionsMenu(true);

    Bundle arguments = getArguments();
    if (arguments != null && arguments.containsKey("app_id")) {
      final long themeId = arguments.getLong("app_id");
      // A themeId of 0 is ignored and leaves viewModel.themeId unset.
      if (themeId != 0) {
        viewModel.themeId.setValue(themeId);
      }
    }

    if (arguments != null && arguments.containsKey(EXTRA_THEME_IS_UNPAID)) {
      boolean isUnpaid = arguments.getBoolean(EXTRA_THEME_IS_UNPAID);
      viewModel.unpaid.setValue(isUnpaid);
    }
  }

  public void showReview(Review review) {
    // A null review switches to the empty layout and leaves the list as it was.
    if (review == null) {
      contentContainer.setVisibility(View.GONE);
      emptyContainer.setVisibility(View.VISIBLE);
    } else {
      emptyContainer.setVisibility(View.GONE);
      contentContainer.setVisibility(View.VISIBLE);

      // The button text only ever switches to edit_your_feedback here; it is never reset to its
      // default.
      if (review.getMyReview() != null) {
        mBtnGiveFeedback.setText(getResources().getString(R.string.edit_your_feedback));
      }

      // The average is shown both as text and on the rating bar.
      mTvRateCoung.setText(String.valueOf(viewModel.review.getValue().getStarRatingAvg()));
      mRatingBar.setRating(viewModel.review.getValue().getStarRatingAvg());

      ReviewAdapter reviewAdapter = mAdapter;
      ArrayList<UserReview> userReviews = viewModel.review.getValue().getUserReviews();
      List<UserReview> reviews = reviewAdapter.reviews;
      // Clearing also drops any null loading row, and the full list is then redrawn with
      // notifyDataSetChanged.
      if (reviews != null) {
        reviews.clear();
      }
      if (userReviews != null) {
        reviewAdapter.reviews.addAll(userReviews);
      }
      reviewAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Positive button of the login prompt: with an account it reloads page 0, otherwise it opens
   * login. The dialog is dismissed in either case.
   */
  public void onNetworkDialogClick(Context context, DialogInterface dialog, int which) {
    if (AccountHelper.hasAccount(context)) {
      loadReviews(viewModel.getReviewId(), 0);
    } else {
      AccountHelper.openAccountLogin(context);
    }
    dialog.dismiss();
  }

  public final void loadReviews(long reviewId, int page) {
    ReviewRequest.ReviewRequestBuilder requestBuilder = ReviewRequest.newBuilder();
    requestBuilder.themeId = reviewId;
    requestBuilder.page = page;
    // Ten items per page matches the threshold of 10 used by the scroll listener.
    requestBuilder.size = 10;
    requestBuilder.sort = "lastModifiedDate,desc";
    ReviewRequest request = requestBuilder.build();
    ReviewViewModel reviewViewModel = viewModel;
    LiveData loading = reviewViewModel.loadingMore;
    // The full-screen loading state is shown only when not loading a further page.
    if (loading == null || !(Boolean) loading.getValue()) {
      reviewViewModel.setState(0, false);
    }
    // Each response passes through mapReviews before postReview receives it. No response within 20
    // seconds raises a timeout error, which goes to onReviewsError.
    reviewViewModel.disposables.add(((AppRepositoryImpl) reviewViewModel.repository).<ReviewResponse>refactoredRequest(request)
        .timeout(20L, TimeUnit.SECONDS).subscribeOn(h.c.c0.a.c)
        .flatMap(response -> reviewViewModel.mapReviews(response)).observeOn(h.c.c0.a.c)
        .subscribe(result -> reviewViewModel.postReview(result),
            throwable -> reviewViewModel.onReviewsError(throwable), a.b));
  }

  @Override
  public void onSubmitSuccess() {
    // Paging is reset first. Setting loadingMore to false makes loadReviews show the full loading
    // state for the reload of page 0.
    viewModel.userReviews.clear();
    ReviewViewModel reviewViewModel = viewModel;
    reviewViewModel.isLastPage = false;
    reviewViewModel.loadingMore.setValue(Boolean.FALSE);
    loadReviews(viewModel.getReviewId(), 0);
    // Marks a change, so RateActivity returns RESULT_OK on back.
    isDataChanged = true;
  }

  /**
   * Give or edit feedback. Checks run in order: network, then account, then whether the item can
   * be had; each failing step shows its own message and stops there.
   */
  @OnClick(R.id.btn_give_feedback)
  public void onClickGiveFeedback() {
    Context context = getContext();
    if (!z.P1(context)) {
      Toast.makeText(context, R.string.notify_check_network, Toast.LENGTH_SHORT).show();
      return;
    }
    if (!AccountHelper.hasAccount(context)) {
      new AlertDialog.Builder(context)
          .setTitle(R.string.title_dialog_require_login)
          .setMessage(R.string.des_dialog_require_login)
          .setNegativeButton(R.string.cancel, RateFragment::dismissDialog)
          .setPositiveButton(R.string.button_sign_in_dialog,
              (dialog, which) -> onNetworkDialogClick(context, dialog, which))
          .show();
      return;
    }
    // EXTRA_THEME_IS_UNPAID carries whether the item can be downloaded (free, bought or paid for).
    if (!Boolean.TRUE.equals(viewModel.unpaid.getValue())) {
      z.t2(context);
      return;
    }
    // The dialog reports back to this fragment through onSubmitSuccess.
    FeedBackDialog dialog = new FeedBackDialog();
    Bundle bundle = new Bundle();
    // These keys are the ones FeedBackDialog.onCreate reads. The review may be null, and the
    // dialog then starts with an empty form.
    bundle.putLong(RateActivity.KEY_FEEDBACK_APP_ID, viewModel.getReviewId());
    bundle.putParcelable("key_my_review", viewModel.review.getValue());
    dialog.setArguments(bundle);
    // Making this fragment the target is how FeedBackDialog finds its OnSubmitListener.
    dialog.setTargetFragment(this, 0);
    dialog.show(getParentFragmentManager(), FeedBackDialog.TAG);
  }

  @OnClick(R.id.btn_try_again)
  public void onClickTryAgain() {
    // Retrying always restarts from page 0.
    loadReviews(viewModel.getReviewId(), 0);
  }

  @OnClick(R.id.btn_login)
  public void onClickLogin() {
    AccountHelper.openAccountLogin(getContext());
  }
}
