/*
 * Binds FeedBackDialog's views and its two buttons: cancel just dismisses the dialog, and submit
 * builds a RatingRequest from the form and sends it through the RatingViewModel's repository.
 * setSubmitState(1) is called before the request, matching the submitting case of the dialog's
 * onSubmitStateChanged. The RxJava chain then delivers the result or error to the view model's
 * handlers on the Android main thread.
 */
package com.melvotor.vthemestore.module.rate;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import butterknife.Unbinder;

import com.melvotor.themestore.R;
import com.melvotor.vthemestore.core.data.model.request.RatingRequest;
import com.melvotor.vthemestore.core.data.model.response.RatingResponse;

import app.list.presenter.AppRepositoryImpl;
import app.rate.RatingViewModel;

import butterknife.internal.DebouncingOnClickListener;
import f.b.c_2;

import h.c.a0.b.a;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class FeedBackDialog_ViewBinding implements Unbinder {

  public FeedBackDialog_ViewBinding(final FeedBackDialog target, final View source) {
    View view;
    target.mEditTextFeedBack = c_2.c(source, R.id.edit_text_feedback, "field 'mEditTextFeedBack'", EditText.class);
    target.mRating = c_2.c(source, R.id.rating, "field 'mRating'", RatingBar.class);
    view = c_2.b(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onClickCancel'");
    // The cancel button is only looked up for its type and not stored; only its click listener is
    // kept.
    c_2.a(view, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
            target.dismiss();
          }
        });

    view = c_2.b(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onClickSubmit'");
    target.mBtnSubmit = c_2.a(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View view) {
            FeedBackDialog dialog = target;
            RatingRequest.RatingRequestBuilder builder = RatingRequest.newBuilder();
            RatingViewModel viewModel = dialog.viewModel;
            // A missing id in ratingIdLive becomes -1, for example when the dialog's arguments
            // lack KEY_FEEDBACK_APP_ID.
            long themeId = viewModel.ratingIdLive.getValue() != null ? viewModel.ratingIdLive.getValue().longValue() : -1L;
            builder.request.setThemeId(themeId);
            // Rating and comment are read at click time, so the request holds whatever the form
            // shows at that moment.
            builder.request.setRate(dialog.mRating.getRating());
            builder.request.setComment(dialog.mEditTextFeedBack.getText().toString());
            RatingRequest request = builder.request;
            String message = "submitFeedBack: " + request;
            viewModel.setSubmitState(1);
            // Results arrive on the main thread, so onSuccess and onRatingError may touch LiveData
            // directly. No response within 20 seconds raises a timeout error, which goes to
            // onRatingError.
            viewModel.disposables.add(((AppRepositoryImpl) viewModel.repository).<RatingResponse>refactoredRequest(request)
                .timeout(20L, TimeUnit.SECONDS).subscribeOn(h.c.c0.a.c).flatMap(RatingViewModel::toObservable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> viewModel.onSuccess(response),
                    throwable -> viewModel.onRatingError(throwable), a.b));
          }
        });

    target.mProgresBarLoading = c_2.c(source, R.id.pg_loading, "field 'mProgresBarLoading'", ProgressBar.class);
    target.mLayoutBtnContainer = c_2.b(source, R.id.layout_btn_container, "field 'mLayoutBtnContainer'");
  }

  @Override
  public void unbind() {
  }
}
