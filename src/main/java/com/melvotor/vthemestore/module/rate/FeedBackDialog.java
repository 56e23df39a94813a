/*
 * Shows a dialog where the user rates an item and writes a comment, backed by a RatingViewModel.
 * onCreate copies the item id and any existing review from the arguments into the view model and
 * takes the target fragment as its OnSubmitListener. onCreateView fills the form from that review,
 * or from a 5-star default, and re-enables submit on each change only while the rating is
 * non-zero. The submit click itself is bound in FeedBackDialog_ViewBinding. onSubmitStateChanged
 * locks the form while submitting, unlocks it with a toast on failure, and on success dismisses
 * and tells the listener. Focus changes on the text field show or hide the soft keyboard.
 */
package com.melvotor.vthemestore.module.rate;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvotor.themestore.R;
import com.melvotor.vthemestore.core.data.model.common.Review;
import com.melvotor.vthemestore.core.data.model.common.UserReview;

import app.ralvomex.wallet.AccountHelper;
import app.list.ViewModelFragment;
import app.rate.RatingViewModel;

import e.z.z;

public class FeedBackDialog extends ViewModelFragment<RatingViewModel>
    implements View.OnFocusChangeListener {

  public static final String TAG = FeedBackDialog.class.getSimpleName();

  @BindView
  (R.id.edit_text_feedback)
  public EditText mEditTextFeedBack;

  @BindView
  (R.id.rating)
  public RatingBar mRating;

  @BindView
  (R.id.btn_submit)
  public Button mBtnSubmit;

  @BindView
  (R.id.pg_loading)
  public ProgressBar mProgresBarLoading;

  @BindView
  (R.id.layout_btn_container)
  public View mLayoutBtnContainer;

  /**
   * Set in onCreate by casting the target fragment, so a target that does not implement
   * OnSubmitListener throws ClassCastException there.
   */
  public OnSubmitListener mListener;
  /**
   * Captured in onCreateView and used later by onFocusChange and by the success toast.
   */
  public Context mContext;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The observer is tied to this fragment's lifecycle, so state changes arrive only while the
    // fragment is active.
    viewModel.stateLive.observe(this, this::onSubmitStateChanged);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = new Dialog(requireContext(), getTheme());

    if (dialog.getWindow() != null) {
      // A transparent window background means the default dialog background is not drawn behind
      // the inflated layout.
      dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    // The title is set on show, once the dialog's views exist, because title_dialog is looked up
    // through dialog.findViewById.
    dialog.setOnShowListener(
        dialogInterface -> updateDialogTitle(dialog, dialogInterface));

    return dialog;
  }

  // 1: submitting, 2: failed, 3: submitted
  public void onSubmitStateChanged(int state) {
    switch (state) {
      case 1:
        // Clearing focus first triggers onFocusChange(false), which hides the keyboard before the
        // form is disabled.
        mEditTextFeedBack.clearFocus();
        mProgresBarLoading.setVisibility(View.VISIBLE);
        mRating.setEnabled(false);
        mEditTextFeedBack.setEnabled(false);
        mLayoutBtnContainer.setVisibility(View.GONE);
        break;
      case 2:
        // Requesting focus calls onFocusChange(true), which brings the keyboard back for editing.
        mEditTextFeedBack.requestFocus();
        mProgresBarLoading.setVisibility(View.GONE);
        mRating.setEnabled(true);
        mEditTextFeedBack.setEnabled(true);
        mLayoutBtnContainer.setVisibility(View.VISIBLE);

        String message;
        // Only this exact error text selects message_error_rate_comment. errorMessage must be
        // non-null here, since equals is called on it.
        if (viewModel.errorMessage
            .equals("Use JsonReader.setLenient(true) to accept malformed JSON at line 1 column 1 path $")) {
          message = getString(R.string.message_error_rate_comment);
        } else {
          Context context = getContext();
          // Without a context the toast text is empty. Otherwise, if z.P1 or hasInternetAccess
          // returns false, notify_check_network is shown; if both return true,
          // account_expired_error_message is shown.
          message = context == null ? ""
              : !z.P1(context) || !AccountHelper.hasInternetAccess(context)
                  ? context.getString(R.string.notify_check_network)
                  : context.getString(R.string.account_expired_error_message);
        }
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        break;
      case 3:
        Toast.makeText(getContext(), mContext.getString(R.string.notify_comment_success), Toast.LENGTH_SHORT)
            .show();
        // The dialog is dismissed before the listener runs, so the target reloads its reviews
        // after the dialog closes.
        dismiss();
        mListener.onSubmitSuccess();
        break;
    }
  }

  public void updateDialogTitle(Dialog dialog, DialogInterface dialogInterface) {
    TextView textView = dialog.findViewById(R.id.title_dialog);

    UserReview userReview = viewModel.userReviewLive.getValue();
    // A user review already held in the view model means editing, so the title switches to
    // edit_your_feedback.
    int stringRes = userReview != null ? R.string.edit_your_feedback : R.string.detail_give_feedback;
    textView.setText(stringRes);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    // Without this key ratingIdLive stays unset, and the submit handler then sends a themeId of
    // -1.
    if (bundle != null && bundle.containsKey(RateActivity.KEY_FEEDBACK_APP_ID)) {
      viewModel.ratingIdLive.setValue(bundle.getLong(RateActivity.KEY_FEEDBACK_APP_ID));
    }
    if (bundle != null && bundle.containsKey("key_my_review")) {
      Review review = bundle.getParcelable("key_my_review");
      // Only a review with a non-null getMyReview fills userReviewLive; otherwise the form starts
      // empty with 5 stars.
      if (review != null && review.getMyReview() != null) {
        viewModel.userReviewLive.setValue(review.getMyReview());
      }
    }
    mListener = (OnSubmitListener) getTargetFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_dialog_feedback, container, true);

    mContext = getContext();
    // The views must be bound before the code below touches mEditTextFeedBack or mRating.
    ButterKnife.bind(this, v);

    if (viewModel.userReviewLive.getValue() != null) {
      mEditTextFeedBack.setText(viewModel.userReviewLive.getValue().getComment());
      mRating.setRating(viewModel.userReviewLive.getValue().getRate());
    } else {
      // With no earlier review the rating starts at 5.0, so a non-zero rating exists from the
      // start.
      mRating.setRating(5.0f);
    }

    mEditTextFeedBack.setOnFocusChangeListener(this);
    mEditTextFeedBack.requestFocus();

    mEditTextFeedBack.addTextChangedListener(new TextWatcher() {
      public void afterTextChanged(Editable s) {
      }

      public void beforeTextChanged(CharSequence s, int start,
          int count, int after) {
      }

      public void onTextChanged(CharSequence s, int start,
          int before, int count) {
        // Typing re-checks the rating, so a rating of 0 keeps submit disabled whatever the text
        // is.
        if (mRating.getRating() != 0.0f)
          mBtnSubmit.setEnabled(true);
        else
          mBtnSubmit.setEnabled(false);
      }
    });

    mRating.setOnRatingBarChangeListener((ratingBar, v1, fromUser) -> {
      // v1 is the new rating; setting it to 0.0 disables submit, and any other value enables it.
      if (v1 != 0.0f)
        mBtnSubmit.setEnabled(true);
      else
        mBtnSubmit.setEnabled(false);
    });

    return v;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // Focus is cleared before the dismiss so onFocusChange hides the keyboard.
    mEditTextFeedBack.clearFocus();
    super.onDismiss(dialog);
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    // SHOW_FORCED keeps the keyboard open on focus; on losing focus HIDE_IMPLICIT_ONLY is toggled.
    if (hasFocus) {
      ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
          InputMethodManager.SHOW_FORCED, 0);
    } else {
      ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
          InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
    }
  }

  /**
   * Implemented by the target fragment, which is told after a successful submit.
   */
  public interface OnSubmitListener {
    void onSubmitSuccess();
  }
}
