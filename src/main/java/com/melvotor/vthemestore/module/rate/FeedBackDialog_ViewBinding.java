package com.melvotor.vthemestore.module.rate;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import butterknife.Unbinder;

import com.melvotor.themestore.R;
import com.melvotor.vthemestore.core.data.model.request.RatingRequest;

import app.list.presenter.AppRepositoryImpl;
import app.rate.RatingViewModel;

import f.b.b;
import f.b.c_2;

import h.c.a0.b.a;

import java.util.concurrent.TimeUnit;

/**
 * Binds the feedback dialog's fields and its cancel and submit clicks.
 */
public class FeedBackDialog_ViewBinding implements Unbinder {

  public FeedBackDialog_ViewBinding(final FeedBackDialog target, final View source) {
    View view;
    target.mEditTextFeedBack = c_2.c(source, R.id.edit_text_feedback, "field 'mEditTextFeedBack'", EditText.class);
    target.mRating = c_2.c(source, R.id.rating, "field 'mRating'", RatingBar.class);
    view = c_2.b(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onClickCancel'");
    // The cancel button is looked up only for the type check. No field keeps it.
    c_2.a(view, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
    view.setOnClickListener(
        new b() {
          @Override
          public void a(View view) {
            target.M0(false, false);
          }
        });

    view = c_2.b(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onClickSubmit'");
    target.mBtnSubmit = c_2.a(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    view.setOnClickListener(
        new b() {
          @Override
          public void a(View view) {
            FeedBackDialog dialog = target;
            RatingRequest.Builder builder = RatingRequest.newBuilder();
            RatingViewModel viewModel = dialog.viewModel;
            // A missing theme id is sent as -1 rather than failing here.
            long themeId = viewModel.themeId.d() != null ? viewModel.themeId.d().longValue() : -1L;
            builder.request.setThemeId(themeId);
            builder.request.setRate(dialog.mRating.getRating());
            // The comment may be empty. Only the rating gates the submit button.
            builder.request.setComment(dialog.mEditTextFeedBack.getText().toString());
            RatingRequest request = builder.request;
            String message = "submitFeedBack: " + request;
            // The submitting state (1) locks the form before the request starts, so no second
            // submit is possible while it runs.
            viewModel.setSubmitState(1);
            // The request fails after 20 seconds, and a timeout reaches onRatingError and the
            // failed state.
            viewModel.disposables.c(((AppRepositoryImpl) viewModel.repository).submitRating(request)
                .l(20L, TimeUnit.SECONDS).k(h.c.c0.a.c).c(RatingViewModel::mapRatingResponse)
                .h(h.c.w.a.a.a())
                .i(response -> viewModel.onRatingSubmitted(response),
                    throwable -> viewModel.onRatingError(throwable), a.b));
          }
        });

    target.mProgresBarLoading = c_2.c(source, R.id.pg_loading, "field 'mProgresBarLoading'", ProgressBar.class);
    target.mLayoutBtnContainer = c_2.b(source, R.id.layout_btn_container, "field 'mLayoutBtnContainer'");
  }
}
