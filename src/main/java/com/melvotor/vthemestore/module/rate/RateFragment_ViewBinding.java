/*
 * Fills the fragment's view fields from the inflated layout and wires three buttons to its
 * handlers, all inside the constructor, so the fragment's view must already exist when the binding
 * is made. Each lookup throws at once, quoting the field description, if the id is missing from
 * the layout or the view has the wrong class.
 */
package com.melvotor.vthemestore.module.rate;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvotor.themestore.R;

/**
 * Binds the review screen's views and its give-feedback, try-again and login clicks. unbind does
 * nothing, so the fragment keeps its view references.
 */
public class RateFragment_ViewBinding implements Unbinder {

  public RateFragment_ViewBinding(final RateFragment target, View source) {
    View view;
    // Containers need no cast, so they go through findRequiredView. The typed fields below use
    // findRequiredViewAsType, which also checks the view's class.
    target.loadingContainer = Utils.findRequiredView(source, R.id.loading_container, "field 'loadingContainer'");
    target.errorContainer = Utils.findRequiredView(source, R.id.error_container, "field 'errorContainer'");
    target.errorMessageView = Utils.findRequiredViewAsType(source, R.id.tv_error_message, "field 'errorMessageView'", TextView.class);
    target.emptyContainer = Utils.findRequiredView(source, R.id.empty_container, "field 'emptyContainer'");
    target.contentContainer = Utils.findRequiredView(source, R.id.content_container, "field 'contentContainer'");
    target.mListComment = Utils.findRequiredViewAsType(source, R.id.list_comment, "field 'mListComment'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onClickLogin'");
    target.mBtnLogin = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap calls onClickLogin once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_try_again, "field 'mBtnTryAgain' and method 'onClickTryAgain'");
    // The view already found serves both the typed field and the listener, so castView only checks
    // its class instead of searching again.
    target.mBtnTryAgain = Utils.castView(view, R.id.btn_try_again, "field 'mBtnTryAgain'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTryAgain();
      }
    });
    // Bound under the field name mTvRateCoung exactly as the fragment declares it; the name in the
    // quoted description must match for the error message.
    target.mTvRateCoung = Utils.findRequiredViewAsType(source, R.id.tv_rate_count, "field 'mTvRateCoung'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_give_feedback, "field 'mBtnGiveFeedback' and method 'onClickGiveFeedback'");
    target.mBtnGiveFeedback = Utils.castView(view, R.id.btn_give_feedback, "field 'mBtnGiveFeedback'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGiveFeedback();
      }
    });
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar_average, "field 'mRatingBar'", RatingBar.class);
    target.imvLoadingError = Utils.findRequiredViewAsType(source, R.id.imv_loading_error, "field 'imvLoadingError'", ImageView.class);
  }

  /**
   * Listeners stay attached and fields stay set after this call.
   */
  @Override
  public void unbind() {
  }
}
