/*
 * Shows one catalog item (theme, wallpaper, sticker or icon pack) and drives its download,
 * payment, ad-unlock, favorite, share and review actions. An AppDetailViewModel holds the state as
 * LiveData: observers registered in onActivityCreated send detail, review, download-state,
 * progress and app-state changes to the bind and handle methods, and those methods in turn write
 * new values back to the same LiveData. Network calls go through AppRepositoryImpl as RxJava
 * chains with a 20-second timeout, and their disposables are collected in the view model. Actions
 * that need sign-in store a code in pendingAction, and bindThemeDetail resumes that action once
 * the detail is reloaded.
 */
package com.melvotor.vthemestore.module.detail;

import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melvotor.themestore.R;
import com.melvotor.vthemestore.core.data.model.common.AppState;
import com.melvotor.vthemestore.core.data.model.common.Review;
import com.melvotor.vthemestore.core.data.model.common.UserReview;
import com.melvotor.vthemestore.core.data.model.request.AppRequest;
import com.melvotor.vthemestore.core.data.model.request.ReviewRequest;
import com.melvotor.vthemestore.core.data.model.request.StarRequest;
import com.melvotor.vthemestore.core.data.model.response.ReviewResponse;
import com.melvotor.vthemestore.core.data.model.response.StarResponse;
import com.melvotor.vthemestore.core.data.model.response.WalletInformationResponse;
import com.melvotor.vthemestore.core.download.DownloadService;
import com.melvotor.vthemestore.module.apply.ApplyActivity;
import com.melvotor.vthemestore.module.payment.PaymentConfirmActivity;
import com.melvotor.vthemestore.module.rate.FeedBackDialog;

import app.order.model.OrderDetail;
import app.order.request.IdRequest;
import app.order.request.param.TypedIdParams;
import app.list.presenter.AppRepositoryImpl;
import app.ralvomex.wallet.AccountHelper;
import app.ralvomex.wallet.AppUtils;
import app.ralvomex.wallet.WalletPreferences;
import app.list.BaseViewModelFragment;
import ui.multilist.CenterSnapHelper;
import app.detail.advert.AppDetailViewModel;
import app.detail.advert.DownloadState;
import app.detail.advert.VideoController;
import app.detail.gallery.ImagePreviewAdapter;
import app.detail.gallery.ReviewAdapter;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DetailFragment extends BaseViewModelFragment<AppDetailViewModel>
        implements FeedBackDialog.OnSubmitListener, ImagePreviewAdapter.ImageClickListener {

    /**
     * Download progress bar. It is indeterminate while progress is 0 and is animated by
     * handleProgressChanged once real progress arrives.
     */
    @BindView(R.id.progv_detail_loading)
    public ProgressBar mProgressBarDowload;
    @BindView(R.id.tv_price)
    public TextView mThemePrice;
    @BindView(R.id.ic_star)
    public ImageView imvStarIcon;
    @BindView(R.id.tv_name)
    public TextView mThemeName;
    @BindView(R.id.tv_description)
    public TextView mThemeDescription;

    @BindView(R.id.tv_file_size)
    public TextView mThemeFileSize;

    @BindView(R.id.rv_list_image)
    public RecyclerView mListImagePreview;

    /**
     * Apply button. Items whose getType() is 2 get the delete button in its place when downloaded.
     */
    @BindView(R.id.layout_apply)
    public TextView mBtnApply;

    @BindView(R.id.layout_download)
    public TextView mBtnDownload;

    @BindView(R.id.layout_delete)
    public Button mBtnDelete;

    /**
     * Shown by download state 7 (in declaration order) of handleStatusChanged, next to the dimmed
     * pay-after-ad button.
     */
    @BindView(R.id.layout_free_downloaded)
    public TextView mBtnFreeDownload;
    @BindView(R.id.btn_cancel)
    public Button mBtnCancel;

    @BindView(R.id.btn_give_feedback)
    public TextView mBtnGiveFeedback;
    @BindView(R.id.btn_view_more)
    public ImageView mTvViewMore;
    @BindView(R.id.btn_view_less)
    public ImageView mTvViewLess;

    @BindView(R.id.tv_all_comment)
    public TextView mViewAllComment;

    @BindView(R.id.rv_list_comment)
    public RecyclerView mListComment;

    @BindView(R.id.btn_pay)
    public TextView mBtnPay;

    @BindView(R.id.layout_update)
    public View mLayoutUpdate;

    @BindView(R.id.layout_price_rate)
    public View mLayoutPriceRate;

    @BindView(R.id.layout_comment)
    public View mLayoutComment;

    @BindView(R.id.tv_publisher)
    public TextView mThemePublicsher;

    /**
     * Percentage label, written as "<progress>%" by handleProgressChanged and cleared by
     * resetProgressViews.
     */
    @BindView(R.id.tv_detail_progress)
    public TextView mTvDetailProfress;

    /**
     * Holds the average star rating, not a download count; bindReviews writes the value and shows
     * it only when at least one review is returned.
     */
    @BindView(R.id.tv_dowload_num)
    public TextView mThemeRate;

    @BindView(R.id.view_separate_download_num)
    public View viewSeparate;

    @BindView(R.id.layout_adv_pay_free_download)
    public TextView mBtnPayAdv;

    @BindView(R.id.layout_adv_view_free_download)
    public View mBtnViewAdv;

    @BindView(R.id.view_no_image_preview)
    public View mViewNoImagePreview;

    /**
     * The content, empty, error and loading frames are switched by handleLoadingState and
     * bindThemeDetail, normally leaving one of them visible.
     */
    @BindView(R.id.layout_content_frame)
    public View contentContainer;

    @BindView(R.id.layout_empty_frame)
    public View emptyContainer;

    @BindView(R.id.layout_error_frame)
    public View errorContainer;

    @BindView(R.id.layout_loading_frame)
    public View loadingContainer;

    @BindView(R.id.img_loading_error)
    public ImageView imvLoadingError;

    @BindView(R.id.tv_notify_load_fail)
    public TextView mTvNotifyLoadFail;

    @BindView(R.id.btn_try_again)
    public TextView mBtnTryAgain;

    /**
     * Sign-in entry point, shown in the error frame only when handleLoadingState finds an account
     * but the load failed.
     */
    @BindView(R.id.layout_create_acc_or_login)
    public View mBtnLogin;

    @BindView(R.id.scrollView_detail)
    public NestedScrollView mScrollDetail;

    /**
     * Owning screen. updateActionBarTitle casts it to DetailActivity, so any value set here must
     * be a DetailActivity or a ClassCastException follows; while it is null the title is never
     * touched.
     */
    public DetailHost host;

    /**
     * Time of the last accepted favorite tap in milliseconds, used to drop taps that arrive within
     * 250 ms of it.
     */
    public long lastFavoriteClickTime;

    public long pendingThemeId;

    // Action requested before sign-in, resumed once the detail has been reloaded
    public int pendingAction;
    /**
     * Created once in initViews. bindThemeDetail refills its imageUrls list in place instead of
     * replacing the adapter.
     */
    public ImagePreviewAdapter imagePreviewAdapter;

    public long pendingTimeStamp;

    /**
     * The log tag DetailFragment_ViewBinding reads.
     */
    public final String logTag = getLogTag();

    /**
     * Marker type for the owner. No methods are called through it; updateActionBarTitle casts it
     * to DetailActivity to reach the app bar.
     */
    public interface DetailHost {
    }

    public DetailFragment() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_detail;
    }

    @Override
    public String getLogTag() {
        return DetailFragment.class.getSimpleName();
    }

    @Override
    public Class<AppDetailViewModel> getViewModelClass() {
        return AppDetailViewModel.class;
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void initViews(View v) {
        // Binding has to come first, because every view reference used below is null until
        // ButterKnife fills it.
        ButterKnife.bind(this, v);
        // Screenshots scroll horizontally, and the snap helper centres the nearest image when a
        // fling ends.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mListImagePreview.setLayoutManager(linearLayoutManager);
        imagePreviewAdapter = new ImagePreviewAdapter(getContext());
        // Image taps are reported back to this fragment through its ImageClickListener
        // implementation.
        imagePreviewAdapter.listener = this;
        CenterSnapHelper snapHelper = new CenterSnapHelper(getContext());
        snapHelper.attachToRecyclerView(mListImagePreview);
        mListImagePreview.setAdapter(imagePreviewAdapter);

        if (mScrollDetail != null) {
            // One Rect is reused across all scroll events so that no allocation happens per scroll
            // frame.
            Rect rect = new Rect();
            mScrollDetail.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (nestedScrollView, i, i1, i2, i3) -> {
                // The hit rect is taken fresh on each event. getLocalVisibleRect then overwrites
                // it and returns whether any part of the theme name is still on screen.
                mScrollDetail.getHitRect(rect);
                // Name still visible sends true to setLoadingVisible; once it has scrolled away,
                // false is sent instead.
                if (mThemeName.getLocalVisibleRect(rect)) {
                    getViewModel().setLoadingVisible(true);
                } else {
                    getViewModel().setLoadingVisible(false);
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // After the base setup, each observer below is bound to this fragment's lifecycle, so
        // callbacks stop when the fragment is destroyed. Every view-model stream is routed to
        // exactly one bind or handle method.
        super.onActivityCreated(savedInstanceState);

        ((AppDetailViewModel) viewModel).selectedIndex.observe(this, integer -> handleLoadingState(integer));
        ((AppDetailViewModel) viewModel).appDetail.observe(this, appDetail ->  onDataLoaded(appDetail));

        ((AppDetailViewModel) viewModel).reviewLiveData.observe(this, review -> onReviewsLoaded(review));

        ((AppDetailViewModel) viewModel).downloadStateLiveData.observe(this, downloadState -> handleStatusChanged(downloadState));

        ((AppDetailViewModel) viewModel).ratingLiveData.observe(this, progress -> handleProgressChanged(progress));

        ((AppDetailViewModel) viewModel).getAppState().observe(this, appState -> onAppStateUpdated(appState));

        ((AppDetailViewModel) viewModel).favoriteLiveData.observe(this, aBoolean -> updateMenuState(aBoolean));

        ((AppDetailViewModel) viewModel).loadingVisible.observe(this, aBoolean -> updateActionBarTitle(aBoolean));

        ((AppDetailViewModel) viewModel).walletLoadingLiveData.observe(this, status -> handlePaymentResult(status));

        ((AppDetailViewModel) viewModel).hasAdLiveData.observe(this, loadingStatus -> {
            // A null value is ignored. true hides the loading indicator and false shows it.
            if (loadingStatus != null) {
                if (loadingStatus) {
                    hideLoading();
                } else {
                    showLoading();
                }
            }
        });

        // The detail is fetched only when the view model does not already hold one. This avoids a
        // second network or database load after a configuration change, because the view model
        // outlives the fragment.
        boolean dataLoaded = viewModel != null
                && ((AppDetailViewModel) viewModel).appDetail != null
                && ((AppDetailViewModel) viewModel).appDetail.getValue() != null;

        if (!dataLoaded) {
            loadThemeDetail();
            // Reviews are requested only outside the isLoading() mode, which is the same branch in
            // which loadThemeDetail reads from the repository's local source.
            if (!viewModel.isLoading())
                loadReviews();
        }
    }

    @Override
    public void onSubmitSuccess() {
        // Reloads the reviews after the feedback dialog submits, so the list and the "edit your
        // feedback" label reflect the new entry.
        loadReviews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this call the framework never invokes onCreateOptionsMenu or
        // onPrepareOptionsMenu for this fragment.
        setHasOptionsMenu(true);

        Bundle arguments = getArguments();

        // The view model must already exist at this point, because the item id from the "app"
        // argument is pushed into its appIdLiveData before any load runs.
        if (arguments != null) {
            if (arguments.containsKey("app")) {
                OrderDetail app = (OrderDetail) arguments.getSerializable("app");
                if(app!=null)
                    ((AppDetailViewModel) viewModel).appIdLiveData.setValue(app.getId());
            }
        }

        // Every new instance starts with no sign-in action pending.
        pendingAction = 0;

        if (arguments != null && arguments.containsKey("local_app")) {
            // When the "local_app" argument is present, its boolean seeds loadingLiveData; when it
            // is absent, the view model keeps its default.
            boolean isLocalApp = arguments.getBoolean("local_app", false);
            ((AppDetailViewModel) viewModel).loadingLiveData.setValue(isLocalApp);
        }

        // The listener is registered on the application-wide default preferences and removed again
        // in onDestroy. The framework holds such listeners only weakly, so the field below keeps
        // it alive.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
        defaultSharedPreferences.registerOnSharedPreferenceChangeListener(preferenceChangeListener);
    }

    public SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener =
            (sharedPreferences, key) -> {
                // Only the "service_running" key matters. While the wallet service runs, the
                // action buttons are disabled and dimmed, and they are re-enabled when it stops.
                if (key.equalsIgnoreCase("service_running")) {
                    boolean serviceRunning = WalletPreferences.getInstance(getContext()).isServiceRunning();
                    setActionsEnabled(!serviceRunning);
                }
            };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_detail, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The favorite icon is recomputed on every invalidateOptionsMenu call: filled when the
        // view model reports a favorite, outlined otherwise.
        MenuItem item = menu.findItem(R.id.menu_favorite);
        item.setIcon(viewModel.isFavorite2()
                ? ContextCompat.getDrawable(getContext(), R.drawable.ic_favorite_black_24dp)
                : ContextCompat.getDrawable(getContext(), R.drawable.ic_favorite_24dp));

        // Favorite is offered only once a detail is loaded and outside isLoading() mode. Share
        // needs only the loaded detail.
        item.setVisible(((AppDetailViewModel) viewModel).appDetail.getValue() != null
                && !viewModel.isLoading());

        MenuItem shareItem = menu.findItem(R.id.menu_share);
        shareItem.setVisible(((AppDetailViewModel) viewModel).appDetail.getValue() != null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();

        if (itemId == R.id.menu_favorite) {
            // Debounce example: an accepted tap at t=1000 ms causes a second tap at t=1200 ms to
            // be swallowed, while one at t=1300 ms goes through. Swallowed taps do not move the
            // timestamp.
            if (System.currentTimeMillis() - lastFavoriteClickTime < 250) {
                return true;
            }

            lastFavoriteClickTime = System.currentTimeMillis();
            // When the P1 check fails, the network-check toast is shown and no request is sent.
            if (!e.z.z.P1(getContext())) {
                Toast.makeText(getContext(), getContext().getString(R.string.notify_check_network), Toast.LENGTH_SHORT).show();
                return true;
            }

            if (AccountHelper.isLoggedIn(getContext())) {
                // Sends the opposite of the current state. Guests are asked to sign in instead,
                // with action code 3, which bindThemeDetail later replays as toggleFavorite(true).
                toggleFavorite(!viewModel.isFavorite2());
            } else {
                showLoginRequired(getContext(), 3);
            }

            return true;
        }

        if (itemId == R.id.menu_share) {
            Context context = getContext();
            long appId = viewModel.getAppId();
            if (context != null) {
                // The link is the public catalog URL with the numeric item id appended; for id 42
                // the shared text ends in "/theme/42".
                String shareUrl = "https://www.catalog.example/theme/" + appId;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                Intent chooser = Intent.createChooser(intent,
                        context.getResources().getString(R.string.share_text_title));
                // When no installed app can handle the chooser, the ActivityNotFoundException
                // becomes a short error toast instead of a crash.
                try {
                    AppUtils.launchActivity(context, chooser);
                } catch (ActivityNotFoundException exception) {
                    Toast.makeText(context, R.string.share_error, Toast.LENGTH_SHORT).show();
                }
            }
            return true;
        }

        // Other menu ids fall through so the activity or other fragments can handle them.
        return false;
    }

    public final void toggleFavorite(final boolean isFavorite) {
        // The toast is shown before the request finishes, so it reports the intended change rather
        // than the server result.
        Toast.makeText(getContext(), getResources().getString(isFavorite ? R.string.toast_add_favorite : R.string.toast_remove_favorite), Toast.LENGTH_SHORT).show();
        AppDetailViewModel detailViewModel = (AppDetailViewModel) viewModel;
        StarRequest.StarRequestBuilder requestBuilder = StarRequest.newBuilder();
        long appId = viewModel.getAppId();
        // The builder exposes its request object directly, and the theme id and flag are written
        // onto it before it is sent.
        requestBuilder.request.setThemeId(appId);
        requestBuilder.request.setFavorite(isFavorite);
        StarRequest request = requestBuilder.request;
        // The call times out after 20 seconds and is delivered on the main thread. The reply goes
        // to onSubscribeResponse and failures go to logError. Adding it to the view model's
        // disposables ties the subscription to the view model's lifetime.
        detailViewModel.disposables.add(((AppRepositoryImpl) detailViewModel.repository).<StarResponse>refactoredRequest(request)
                .timeout(20L, TimeUnit.SECONDS).subscribeOn(h.c.c0.a.c).flatMap(AppDetailViewModel::toStarResponseSingle).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> detailViewModel.onSubscribeResponse(result), AppDetailViewModel::logError, h.c.a0.b.a.b));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate. The same application-context preferences and
        // the same listener instance must be used, or the unregister has no effect.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
        defaultSharedPreferences.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
    }

    @OnClick(R.id.layout_adv_view_free_download)
    public void onClickViewADV() {
        // Relies on a loaded detail, because appDetail.getValue() is dereferenced directly. Guests
        // are sent to sign in with action code 4.
        if (AccountHelper.isLoggedIn(getContext())) {
            String adsVideoLink = ((AppDetailViewModel) viewModel).appDetail.getValue().getAdsVideoLink();
            int stateSkipAds = ((AppDetailViewModel) viewModel).appDetail.getValue().getStateSkipAds();

            // The video dialog gets the ad URL and a start position taken from getStateSkipAds().
            // onAdsWatched receives the dialog's timestamp and watched flag when it reports back.
            VideoController dialog = new VideoController();
            dialog.videoUrl = adsVideoLink;
            dialog.startPosition = stateSkipAds;
            dialog.listener = this::onAdsWatched;
            dialog.show(getParentFragmentManager(), dialog.getTag());
        } else {
            showLoginRequired(getContext(), 4);
        }
    }

    public void onDataLoaded(OrderDetail app) {
        // Every detail emission, null included, goes through bindThemeDetail, which shows the
        // empty frame for null.
        bindThemeDetail(app);
    }

    /**
     * The action code is captured by the positive button so that onSignInClick can record what the
     * user was trying to do (1 purchase, 3 favorite, 4 ad view).
     */
    public final void showLoginRequired(Context context, final int action) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.title_dialog_require_login);
        builder.setMessage(R.string.des_dialog_require_login);
        builder.setNegativeButton(R.string.cancel, (DialogInterface dialog, int which) -> dialog.dismiss());
        builder.setPositiveButton(R.string.button_sign_in_dialog, (DialogInterface dialog, int which) -> onSignInClick(action, context, dialog, which));
        builder.create().show();
    }

    public void onSignInClick(final int action, Context context, DialogInterface dialog, int which) {
        // The code is stored before the login check, so it survives the round trip through
        // AccountHelper.login and is consumed by bindThemeDetail after the next detail load.
        pendingAction = action;

        // If the account became available while the dialog was open, the detail and reviews are
        // reloaded at once. A pending favorite is also marked in the view model so the menu icon
        // updates before the server replies.
        if (AccountHelper.isLoggedIn(context)) {

            if (pendingAction == 3) {
                viewModel.setFavorite(true);
            }

            loadThemeDetail();

            loadReviews();
        } else {
            AccountHelper.login(context);
        }
        // The dialog is dismissed on both branches.
        dialog.dismiss();
    }

    public static void onCancelClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public void onPayConfirm(DialogInterface dialog, int which) {
        // The purchase flow starts before the confirm dialog is dismissed. requestPurchase repeats
        // its own checks before doing any network work.
        requestPurchase();
        dialog.dismiss();
    }

    public static void onDismissClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public void handleStatusChanged(DownloadState status) {
        // The switch relies on DownloadState's declaration order through ordinal(). Reordering the
        // enum constants silently changes which block runs.
        status.name();

        switch (status.ordinal()) {
            // downloading / queued
            case 1:
            case 6:
                // Downloading or queued: only cancel, progress and feedback stay visible, and
                // every purchase, apply and delete control is hidden.
                mBtnCancel.setVisibility(View.VISIBLE);
                mProgressBarDowload.setVisibility(View.VISIBLE);
                mTvDetailProfress.setVisibility(View.VISIBLE);
                mBtnDownload.setVisibility(View.GONE);
                mBtnGiveFeedback.setVisibility(View.VISIBLE);

                mBtnApply.setVisibility(View.GONE);
                mBtnPay.setVisibility(View.GONE);
                mBtnFreeDownload.setVisibility(View.GONE);
                mBtnPayAdv.setVisibility(View.GONE);
                mBtnViewAdv.setVisibility(View.GONE);
                mLayoutUpdate.setVisibility(View.GONE);
                mBtnDelete.setVisibility(View.GONE);
                // Returns early, so the final setActionsEnabled(true) is skipped and whatever
                // enabled state the preference listener set stays in place.
                return;
            // downloaded
            case 2:
                // Items whose getType() is 2 cannot be applied, so deleting replaces applying. Any
                // other type gets the apply button with its default label.
                if (((AppDetailViewModel) viewModel).appDetail.getValue() != null && ((AppDetailViewModel) viewModel).appDetail.getValue().getType() == 2) {
                    mBtnDelete.setVisibility(View.VISIBLE);
                    mBtnApply.setVisibility(View.GONE);
                } else {
                    mBtnApply.setVisibility(View.VISIBLE);
                    mBtnApply.setText(getResources().getString(R.string.detail_apply));
                }
                mBtnDownload.setVisibility(View.GONE);
                // In isLoading() mode, delete is offered and apply takes the download button
                // background. Otherwise only the feedback button is added.
                if (viewModel.isLoading()) {
                    mBtnDelete.setVisibility(View.VISIBLE);
                    mBtnApply.setBackground(getContext().getDrawable(R.drawable.bg_ripple_btn_dowload));
                } else {
                    mBtnGiveFeedback.setVisibility(View.VISIBLE);
                }

                mProgressBarDowload.setVisibility(View.INVISIBLE);
                mProgressBarDowload.setProgress(0);
                // The bar is put back to zero and indeterminate, so the next download starts from
                // a clean spinner rather than the previous percentage.
                mProgressBarDowload.setIndeterminate(true);
                mTvDetailProfress.setVisibility(View.INVISIBLE);
                mBtnCancel.setVisibility(View.GONE);

                mLayoutUpdate.setVisibility(View.GONE);
                mBtnPay.setVisibility(View.GONE);
                // break rather than return, so the setActionsEnabled(true) after the switch runs
                // and re-enables the buttons.
                break;
            case 3:
                if (((AppDetailViewModel) viewModel).appDetail.getValue() != null && ((AppDetailViewModel) viewModel).appDetail.getValue().getType() == 2) {
                    mBtnDelete.setVisibility(View.VISIBLE);
                    mBtnApply.setVisibility(View.GONE);
                } else {
                    mBtnApply.setVisibility(View.VISIBLE);
                }
                mBtnDownload.setVisibility(View.GONE);
                if (viewModel.isLoading()) {
                    mBtnDelete.setVisibility(View.VISIBLE);
                } else {
                    mBtnGiveFeedback.setVisibility(View.VISIBLE);
                }
                mLayoutUpdate.setVisibility(View.GONE);
                // Delete stays disabled because this case returns before the trailing
                // setActionsEnabled(true) could re-enable it.
                mBtnDelete.setEnabled(false);
                mBtnPay.setVisibility(View.GONE);
                return;
            // applied
            case 4:
                // Applied: the download button is hidden, the apply button is shown, and the
                // progress views are reset; break then re-enables the actions.
                mBtnDownload.setVisibility(View.GONE);
                if (viewModel.isLoading()) {
                    mBtnDelete.setVisibility(View.VISIBLE);
                    mBtnApply.setBackground(getContext().getDrawable(R.drawable.bg_ripple_btn_dowload));
                } else {
                    mBtnGiveFeedback.setVisibility(View.VISIBLE);
                }
                mTvDetailProfress.setVisibility(View.GONE);
                mLayoutUpdate.setVisibility(View.GONE);
                mBtnApply.setVisibility(View.VISIBLE);

                mBtnPay.setVisibility(View.GONE);

                resetProgressViews();
                break;
            case 5:
                // Update available: the update layout is shown and the plain download button
                // hidden. Items whose getType() is 2 still get no apply button.
                mLayoutUpdate.setVisibility(View.VISIBLE);
                mBtnDownload.setVisibility(View.GONE);


                if (viewModel.isLoading()) {
                    mBtnDelete.setVisibility(View.VISIBLE);
                } else {
                    mBtnGiveFeedback.setVisibility(View.VISIBLE);
                }
                if (((AppDetailViewModel) viewModel).appDetail.getValue() != null && ((AppDetailViewModel) viewModel).appDetail.getValue().getType() == 2) {
                    mBtnApply.setVisibility(View.GONE);
                } else {
                    mBtnApply.setVisibility(View.VISIBLE);
                }

                mProgressBarDowload.setVisibility(View.INVISIBLE);

                mTvDetailProfress.setVisibility(View.INVISIBLE);
                mBtnCancel.setVisibility(View.GONE);
                setActionsEnabled(true);

                resetProgressViews();
                return;
            case 7:
                mBtnFreeDownload.setVisibility(View.VISIBLE);
                // The pay-after-ad option stays visible but is disabled and dimmed to 20% while
                // the free download button is offered.
                mBtnPayAdv.setEnabled(false);
                mBtnPayAdv.setAlpha(0.2f);
                mBtnViewAdv.setVisibility(View.GONE);
                mBtnPayAdv.setVisibility(View.VISIBLE);
                resetProgressViews();
                return;
            default:
                // Every other state, NORMAL included, lands here and shows the acquire buttons for
                // an item not yet obtained.
                mBtnApply.setVisibility(View.GONE);
                mBtnGiveFeedback.setVisibility(View.VISIBLE);
                setActionsEnabled(true);
                // Without a download and without a "SUCCESS" wallet transaction the item still has
                // to be paid for or unlocked. A null detail counts as unpaid; a loaded detail must
                // have a non-null transaction status.
                if (!viewModel.isDownloaded() && (((AppDetailViewModel) viewModel).appDetail.getValue() == null || !((AppDetailViewModel) viewModel).appDetail.getValue().getWalletTransStatus().equals("SUCCESS"))) {
                    mBtnDownload.setVisibility(View.GONE);
                    // When isWalletReady() is false, only the pay button is shown. When it is
                    // true, the choice between watching the ad and paying is shown instead.
                    if (!viewModel.isWalletReady()) {
                        mBtnPay.setVisibility(View.VISIBLE);
                    } else {
                        mBtnViewAdv.setVisibility(View.VISIBLE);
                        mBtnPayAdv.setVisibility(View.VISIBLE);
                        mBtnPay.setVisibility(View.GONE);
                    }
                } else {
                    mBtnDownload.setVisibility(View.VISIBLE);
                    mBtnPay.setVisibility(View.GONE);
                }
                resetProgressViews();
                mLayoutUpdate.setVisibility(View.GONE);
                return;
        }
        setActionsEnabled(true);
    }

    public void handleProgressChanged(int progress) {
        // Zero switches the bar to indeterminate and hides the text. The "0%" label is still
        // written below, so it is ready when the text is shown again.
        if (progress == 0) {
            o.a.a.d.a("handleProgressChanged setIndeterminate", new Object[0]);
            mProgressBarDowload.setProgress(0);
            mProgressBarDowload.setIndeterminate(true);
            mTvDetailProfress.setVisibility(View.GONE);
        } else {
            mProgressBarDowload.setIndeterminate(false);
            // Animates from the bar's current value to the new one: going from 30 to 55 steps
            // linearly through the values in between instead of jumping.
            ObjectAnimator progressAnimator = ObjectAnimator.ofInt(mProgressBarDowload, "progress", mProgressBarDowload.getProgress(), progress);
            progressAnimator.setInterpolator(new LinearInterpolator());
            progressAnimator.start();
            mTvDetailProfress.setVisibility(View.VISIBLE);
        }

        StringBuilder builder = new StringBuilder();
        builder.append(progress)
                .append("%");
        this.mTvDetailProfress.setText(builder.toString());
    }

    public void onAppStateUpdated(AppState appState) {
        StringBuilder builder = new StringBuilder();
        builder.append("app state changed appState is null ? ")
                .append(appState == null)
                .append(" ")
                .append(appState);
        String message = builder.toString();


        if (appState == null) {
            // With no stored state, items that have an ad video and do not require watching it to
            // download start as ADVWATCHED. Everything else starts as NORMAL.
            if (((AppDetailViewModel) viewModel).appDetail.getValue() != null && ((AppDetailViewModel) viewModel).appDetail.getValue().getAdsVideoLink() != null && !((AppDetailViewModel) viewModel).appDetail.getValue().isShowAdsToDownload()) {
                ((AppDetailViewModel) viewModel).downloadStateLiveData.setValue(DownloadState.ADVWATCHED);
            } else {
                ((AppDetailViewModel) viewModel).downloadStateLiveData.setValue(DownloadState.NORMAL);
            }
        } else {
            AppDetailViewModel appDetailViewModel = (AppDetailViewModel) viewModel;
            // The stored status is used directly as an index into DownloadState.values(), so it
            // must lie between 0 and the number of constants minus one.
            DownloadState downloadState = DownloadState.values()[appState.getStatus()];
            appDetailViewModel.downloadStateLiveData.setValue(downloadState);

            // 4 = applied, 2 = downloaded
            if (((AppDetailViewModel) viewModel).getAppState().getValue().getStatus() == 4
                    || ((AppDetailViewModel) viewModel).getAppState().getValue().getStatus() == 2) {
                // Update check: when stored state 4 or 2 is older than the server's update date,
                // the state becomes UPDATE. For example, timeDownloaded 1000 and updateDate 2000
                // gives UPDATE, while equal values do not.
                if (((AppDetailViewModel) viewModel).appDetail.getValue() != null) {
                    if (!viewModel.isLoading()) {
                        if (((AppDetailViewModel) viewModel).getAppState().getValue().getTimeDownloaded() < ((AppDetailViewModel) viewModel).appDetail.getValue().getUpdateDate()) {
                            ((AppDetailViewModel) viewModel).downloadStateLiveData.setValue(DownloadState.UPDATE);
                            ((AppDetailViewModel) viewModel).isUpdateAvailableLiveData.setValue(true);
                        }
                    }
                }
            }

        }

        // 1 = downloading
        if (appState != null && appState.getStatus() == 1) {
            // Byte counts become a whole-number percent in float arithmetic: 512 of 2048 bytes
            // gives 25. A zero total makes the float division yield NaN or Infinity, which the int
            // cast turns into 0 or Integer.MAX_VALUE.
            int percent = (int) ((1f * appState.getCurrentBytes() / appState.getTotalBytes()) * 100);
            ((AppDetailViewModel) viewModel).ratingLiveData.setValue(percent);
        }
    }

    public void handlePaymentResult(final Boolean status) {
        // Hides the spinner that requestPurchase showed. The Boolean is unboxed next, so the
        // emitted value must not be null.
        hideLoading();
        if (status) {
            WalletPreferences preferences = WalletPreferences.getInstance(getContext());
            // On success the wallet id is saved, and the confirmation screen is started through
            // the activity with request code 1. The result therefore reaches the activity, not
            // this fragment.
            preferences.setWalletInfo(((AppDetailViewModel) viewModel).walletLiveData.getValue().id);
            Intent intentService = new Intent(getActivity(), PaymentConfirmActivity.class);
            intentService.putExtra("app",
                    ((AppDetailViewModel) viewModel).appDetail.getValue());
            getActivity().startActivityForResult(intentService, 1);
        } else {
            // On failure any saved wallet id is cleared before the shared failure handling runs,
            // so a later purchase does not reuse it.
            if (!WalletPreferences.getInstance(getContext()).getWalletInfo().equals("")) {
                WalletPreferences.getInstance(getContext()).setWalletInfo("");
            }

            AppUtils.handlePaymentFailure(getActivity());
        }
    }

    public void onAdsWatched(final long timeStamp, boolean isAdsWatched) {
        // When isPaused() is true, the detail is flagged as loaded and the download is started in
        // the requestDetail mode of downloadTheme. Otherwise the ad result is only reported to the
        // view model with the dialog's timestamp.
        if (viewModel.isPaused()) {
            ((AppDetailViewModel) viewModel).isDetailLoaded = true;
            downloadTheme(true);
        } else {
            viewModel.submitAdWatched(timeStamp, isAdsWatched);
        }
    }

    public final void requestPurchase() {
        // Same P1 gate as the favorite menu: when it fails, a toast is shown and nothing is
        // requested.
        if (!e.z.z.P1(getContext())) {
            Toast.makeText(getContext(), getContext().getString(R.string.notify_check_network), Toast.LENGTH_SHORT).show();
            return;
        }
        if (AccountHelper.isLoggedIn(getContext())) {

            // The spinner shown here is hidden by handlePaymentResult once walletLoadingLiveData
            // emits.
            showLoading();
            IdRequest request = new IdRequest();
            // A type-3 id request fetches the wallet information. Results go to onWalletLoaded and
            // failures to onWalletInfoError, after a 20-second timeout.
            request.type = 3;
            AppDetailViewModel detailViewModel = (AppDetailViewModel) viewModel;
            detailViewModel.disposables.add(((AppRepositoryImpl) detailViewModel.repository).<WalletInformationResponse>refactoredRequest(request)
                    .timeout(20L, TimeUnit.SECONDS).subscribeOn(h.c.c0.a.c).flatMap(AppDetailViewModel::toWalletInfoSingle).observeOn(h.c.c0.a.c)
                    .subscribe(walletInformation -> detailViewModel.onWalletLoaded(walletInformation),
                            throwable -> detailViewModel.onWalletInfoError(throwable), h.c.a0.b.a.b));
        } else {
            // Guests are asked to sign in with action code 1. After the reload, bindThemeDetail
            // turns that code into downloadTheme(false) when a download link exists and
            // isUpdateAvailable() is true.
            showLoginRequired(getContext(), 1);
        }
    }

    public void loadReviews() {

        // Requests page 0 with size 2, newest first by lastModifiedDate, so at most the two most
        // recent reviews come back for the preview list.
        ReviewRequest.ReviewRequestBuilder requestBuilder = ReviewRequest.newBuilder();
        requestBuilder.themeId = viewModel.getAppId();
        requestBuilder.size = 2;
        requestBuilder.page = 0;
        requestBuilder.sort = "lastModifiedDate,desc";
        ReviewRequest request = requestBuilder.build();

        AppDetailViewModel detailViewModel = (AppDetailViewModel) viewModel;
        // The reply is passed to setReview and errors to onReviewsError. Rendering happens in the
        // reviewLiveData observer, not here.
        detailViewModel.disposables.add(((AppRepositoryImpl) detailViewModel.repository).<ReviewResponse>refactoredRequest(request)
                .timeout(20L, TimeUnit.SECONDS).subscribeOn(h.c.c0.a.c).flatMap(AppDetailViewModel::toReviewSingle).observeOn(h.c.c0.a.c)
                .subscribe(review -> detailViewModel.setReview(review),
                        throwable -> detailViewModel.onReviewsError(throwable), h.c.a0.b.a.b));
    }

    public void onReviewsLoaded(Review review) {
        // Reviews that arrive before the detail, or in isLoading() mode, are not drawn yet.
        // bindThemeDetail draws the stored reviewLiveData value once the detail is bound.
        if (((AppDetailViewModel) viewModel).appDetail.getValue() != null && !viewModel.isLoading()) {
            bindReviews(review);
        }
    }

    public final void bindReviews(Review review) {
        if (review != null) {

            ArrayList<UserReview> reviews = review.getUserReviews();
            // A non-null getMyReview() switches the button label to editing the user's own
            // feedback instead of giving new feedback.
            if (review.getMyReview() != null) {
                mBtnGiveFeedback.setText(getResources().getString(R.string.edit_your_feedback));
            } else {
                mBtnGiveFeedback.setText(getResources().getString(R.string.detail_give_feedback));
            }
            // An empty list leaves the comment section and rating exactly as they were.
            // getUserReviews() must not return null, because size() is called on it.
            if (reviews.size() > 0) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                mListComment.setLayoutManager(linearLayoutManager);
                // A fresh adapter is attached on every call. Its list is cleared first in case the
                // adapter starts with contents, then filled with the new reviews.
                ReviewAdapter reviewAdapter = new ReviewAdapter(getContext());
                mListComment.setAdapter(reviewAdapter);
                List<UserReview> currentReviews = reviewAdapter.reviews;
                if (currentReviews != null) {
                    currentReviews.clear();
                }
                reviewAdapter.reviews.addAll(reviews);
                reviewAdapter.notifyDataSetChanged();
                String averageStar = String.valueOf(review.getStarRatingAvg());
                mThemeRate.setVisibility(View.VISIBLE);
                viewSeparate.setVisibility(View.VISIBLE);
                // The rating text is compared as a string, so 0.0 shows as "0" while a value such
                // as 4.5 shows as "4.5".
                if ("0.0".equalsIgnoreCase(averageStar)) {
                    mThemeRate.setText("0");
                } else {
                    mThemeRate.setText(String.valueOf(review.getStarRatingAvg()));
                }
                mLayoutComment.setVisibility(View.VISIBLE);
                imvStarIcon.setVisibility(View.VISIBLE);
            }
        }
        // When an update is available and the item was paid ("SUCCESS"), the download starts here,
        // in the mode that isPaused() selects, and isSkippableLiveData is set to false. appDetail
        // must be loaded by then.
        if (viewModel.isUpdateAvailable() && ((AppDetailViewModel) viewModel).appDetail.getValue().getWalletTransStatus().equals("SUCCESS")) {
            downloadTheme(viewModel.isPaused());
            ((AppDetailViewModel) viewModel).isSkippableLiveData.setValue(false);
        }
    }

    public void onApplyChoice(OrderDetail appDetail, DialogInterface dialog, int which) {

        // getType() picks the ApplyActivity intent: 0 theme, 1 wallpaper, 2 sticker, 3 icon pack.
        // For each of these the detail screen is closed afterwards; any other type only dismisses
        // the dialog.
        switch (appDetail.getType()) {
            case 0:
                getContext().startActivity(ApplyActivity.createDeleteThemeIntent(getContext(), appDetail));

                finishActivity();
                break;
            case 1:
                getContext().startActivity(ApplyActivity.createDeleteWallpaperIntent(getContext(), appDetail));

                finishActivity();
                break;
            case 2:
                getContext().startActivity(ApplyActivity.createRemoveStickerIntent(getContext(), appDetail));

                finishActivity();
                break;
            case 3:
                getContext().startActivity(ApplyActivity.createRemoveIconsPackIntent(getContext(), appDetail));

                finishActivity();
                break;
        }

        dialog.dismiss();
    }

    public void loadThemeDetail() {
        AppDetailViewModel detailViewModel = (AppDetailViewModel) viewModel;
        // isLoading() picks the source. The local source returns LiveData observed with this
        // fragment as owner and delivered to onDownloaded. The other branch fetches from the
        // server.
        if (detailViewModel.isLoading()) {
            long appId = detailViewModel.getAppId();
            AppRequest.AppRequestBuilder requestBuilder = AppRequest.newBuilder();
            requestBuilder.appId = appId;
            TypedIdParams params = requestBuilder.build();
            // Both branches call setLoadState(0, false) before starting their load.
            detailViewModel.setLoadState(0, false);
            ((AppRepositoryImpl) detailViewModel.repository).localSource.loadApp(params)
                    .observe(this, localApp -> detailViewModel.onDownloaded(localApp));
        } else {
            long appId = detailViewModel.getAppId();
            AppRequest.AppRequestBuilder requestBuilder = AppRequest.newBuilder();
            requestBuilder.appId = appId;
            TypedIdParams params = requestBuilder.build();
            detailViewModel.setLoadState(0, false);
            // The remote fetch has a 20-second timeout. The request params are passed back along
            // with the detail to onAppLoaded, and failures go to onAppDetailError.
            detailViewModel.disposables.add(((AppRepositoryImpl) detailViewModel.repository).getAppDetail(params)
                    .timeout(20L, TimeUnit.SECONDS).subscribeOn(h.c.c0.a.c).flatMap(AppDetailViewModel::toAppSingle).observeOn(h.c.c0.a.c)
                    .subscribe(appDetail -> detailViewModel.onAppLoaded(params, appDetail),
                            throwable -> detailViewModel.onAppDetailError(throwable), h.c.a0.b.a.b));
        }
    }

    public final void downloadTheme(boolean requestDetail) {
        final OrderDetail appNeedLoad = ((AppDetailViewModel) viewModel).appDetail.getValue();
        // Nothing happens without a loaded detail, which also means no download service is
        // started.
        if (appNeedLoad == null) return;

        AppDetailViewModel detailViewModel = (AppDetailViewModel) viewModel;
        // 6 = queued
        if (requestDetail) {
            appNeedLoad.getId();
            // With requestDetail true, marking the item as queued (6) runs inside a Maybe off the
            // calling thread through startDownloadState. Its result and errors are discarded.
            detailViewModel.disposables.add(Maybe.create(emitter -> detailViewModel.startDownloadState(appNeedLoad, 6, emitter))
                    .subscribeOn(h.c.c0.a.c).observeOn(h.c.c0.a.c)
                    .subscribe(AppDetailViewModel::discardResult, h.c.a0.b.a.d, h.c.a0.b.a.b));
        } else {
            // With requestDetail false, the queued state is saved directly, and only the local
            // record insert runs asynchronously.
            detailViewModel.saveAppState(appNeedLoad, 6);
            detailViewModel.disposables.add(Maybe.create(emitter -> detailViewModel.insertLocalApp(appNeedLoad, emitter))
                    .subscribeOn(h.c.c0.a.c).observeOn(h.c.c0.a.c)
                    .subscribe(AppDetailViewModel::discardResultQuietly, h.c.a0.b.a.d, h.c.a0.b.a.b));
        }

        // The download service is started at once, without waiting for either Maybe to finish.
        DownloadService.startDownload(getContext(), appNeedLoad);
    }

    public final void finishActivity() {
        // Guarded because the fragment may already be detached when an apply intent is launched.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void reloadData() {
        // Loads detail and reviews together, as onSignInClick does after a successful sign-in.
        loadThemeDetail();
        loadReviews();
    }

    public final void resetProgressViews() {
        // INVISIBLE keeps the space of the bar and label in the layout, while the cancel button is
        // removed with GONE.
        mBtnCancel.setVisibility(View.GONE);
        mProgressBarDowload.setVisibility(View.INVISIBLE);
        mProgressBarDowload.setProgress(0);
        mProgressBarDowload.setIndeterminate(true);
        mTvDetailProfress.setText("");
        mTvDetailProfress.setVisibility(View.INVISIBLE);
    }

    public final void setActionsEnabled(boolean value) {
        // Actions are greyed out with 20% alpha rather than hidden, so the layout does not shift
        // while the wallet service runs. The feedback button changes only its enabled state, not
        // its alpha.
        if (value) {
            mBtnGiveFeedback.setEnabled(true);
            mBtnApply.setEnabled(true);
            mBtnDelete.setEnabled(true);
            mBtnDownload.setEnabled(true);
            mBtnPayAdv.setEnabled(true);
            mBtnFreeDownload.setEnabled(true);
            mBtnDelete.setAlpha(1f);
            mBtnApply.setAlpha(1f);
            mBtnDownload.setAlpha(1f);
            mBtnPayAdv.setAlpha(1f);
            mBtnFreeDownload.setAlpha(1f);
        } else {
            mBtnGiveFeedback.setEnabled(false);
            mBtnApply.setEnabled(false);
            mBtnDelete.setEnabled(false);
            mBtnDownload.setEnabled(false);
            mBtnPayAdv.setEnabled(true);
            mBtnFreeDownload.setEnabled(true);
            mBtnDelete.setAlpha(.2f);
            mBtnApply.setAlpha(.2f);
            mBtnDownload.setAlpha(.2f);
            mBtnPayAdv.setAlpha(.2f);
            mBtnFreeDownload.setAlpha(.2f);
        }
    }

    public final void updateDescription(boolean isWatchedAds) {
        // When isAdWatchable() is false, only the short description is shown and both toggles are
        // hidden. When it is true, the argument picks collapsed (short text with view-more) or
        // expanded (full text with view-less).
        if (viewModel.isAdWatchable()) {
            if (isWatchedAds) {
                mThemeDescription.setText(((AppDetailViewModel) viewModel).appDetail.getValue().getShortDescription());
                mTvViewMore.setVisibility(View.VISIBLE);
                mTvViewLess.setVisibility(View.GONE);
            } else {
                // A null full description falls back to the short one.
                mThemeDescription.setText(((AppDetailViewModel) viewModel).appDetail.getValue().getDescription() == null ?
                        ((AppDetailViewModel) viewModel).appDetail.getValue().getShortDescription() :
                        ((AppDetailViewModel) viewModel).appDetail.getValue().getDescription());
                mTvViewMore.setVisibility(View.GONE);
                mTvViewLess.setVisibility(View.VISIBLE);
            }
        } else {
            mThemeDescription.setText(((AppDetailViewModel) viewModel).appDetail.getValue().getShortDescription());
            mTvViewLess.setVisibility(View.GONE);
            mTvViewMore.setVisibility(View.GONE);
        }
    }

    public void bindThemeDetail(OrderDetail appDetail) {
        // A null detail shows the empty frame instead of the content. The options menu is still
        // refreshed at the end.
        String logMessage = "handleDataChanged: " + appDetail;
        if (appDetail == null) {
            contentContainer.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
        } else {
            emptyContainer.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);
            // Restores the apply or delete button for an already downloaded item, using the same
            // getType() 2 rule as handleStatusChanged.
            if (((AppDetailViewModel) viewModel).downloadStateLiveData.getValue() == DownloadState.DOWNLOADED) {
                if (((AppDetailViewModel) viewModel).appDetail.getValue().getType() == 2) {
                    mBtnDelete.setVisibility(View.VISIBLE);
                    mBtnApply.setVisibility(View.GONE);
                } else {
                    mBtnApply.setVisibility(View.VISIBLE);
                    mBtnApply.setText(getResources().getString(R.string.detail_apply));
                }
            }
            mThemeName.setText(appDetail.getName());
            mThemePublicsher.setText(appDetail.getDesignerName());
            // Formatter renders the byte count in locale units: 1048576 bytes shows as about 1.0
            // MB (or 1.05 MB on platforms with 1000-based units).
            mThemeFileSize.setText(Formatter.formatFileSize(getContext(), appDetail.getFileSize()));
            // With no full description, or one equal to the short text ignoring case, there is
            // nothing to expand, so the view-more toggle is switched off.
            if (appDetail.getDescription() == null || "".equals(appDetail.getDescription()) || appDetail.getDescription().equalsIgnoreCase(appDetail.getShortDescription())) {
                ((AppDetailViewModel) viewModel).adWatchableLiveData.setValue(false);
            }
            updateDescription(viewModel.isAdWatchable());
            // The P1 result is not used; only o is called here.
            e.z.z.o(getContext());
            if (!viewModel.isLoading()) {
                // Draws reviews that arrived before the detail, which onReviewsLoaded had skipped.
                if (((AppDetailViewModel) viewModel).reviewLiveData.getValue() != null) {
                    bindReviews(((AppDetailViewModel) viewModel).reviewLiveData.getValue());
                }
                // An empty price, "0.00", or status 5 takes the free branch. Status 5 with a real
                // price still shows that price in the accent color, while a true zero price shows
                // the free label.
                if (TextUtils.isEmpty(appDetail.getPrice()) || "0.00".equals(appDetail.getPrice())
                        || ((AppDetailViewModel) viewModel).appDetail.getValue().getStatus() == 5) {
                    if (!TextUtils.isEmpty(appDetail.getPrice()) && !"0.00".equals(appDetail.getPrice())) {
                        mThemePrice.setText(e.z.z.u1(appDetail.getPrice(), appDetail.getCurrency()));
                        mThemePrice.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
                    } else {
                        mThemePrice.setText(R.string.detail_price_free);
                        mThemePrice.setTextColor(getContext().getResources().getColor(R.color.textColorPrimary));
                    }
                    if (((AppDetailViewModel) viewModel).downloadStateLiveData.getValue() == DownloadState.NORMAL) {
                        mBtnDownload.setVisibility(View.VISIBLE);
                        mBtnPay.setVisibility(View.GONE);
                        viewModel.setDownloaded(false);
                    }
                    viewModel.setDownloaded(true);
                } else {
                    viewModel.setDownloaded(false);
                    if (((AppDetailViewModel) viewModel).downloadStateLiveData.getValue() == DownloadState.NORMAL) {
                        if (!((AppDetailViewModel) viewModel).appDetail.getValue().getWalletTransStatus().equals("SUCCESS")) {
                            if (((AppDetailViewModel) viewModel).appDetail.getValue().getAdsVideoLink() != null) {
                                mBtnDownload.setVisibility(View.GONE);
                                mBtnViewAdv.setVisibility(View.VISIBLE);
                                mBtnPayAdv.setVisibility(View.VISIBLE);
                                mBtnPayAdv.setText(e.z.z.u1(appDetail.getPrice(), appDetail.getCurrency()));
                            } else {
                                mBtnDownload.setVisibility(View.GONE);
                                mBtnPay.setVisibility(View.VISIBLE);
                                mBtnPay.setText(e.z.z.u1(appDetail.getPrice(), appDetail.getCurrency()));
                            }
                            viewModel.setDownloaded(false);

                        } else {
                            mBtnDownload.setVisibility(View.VISIBLE);
                            mBtnViewAdv.setVisibility(View.GONE);
                            mBtnPayAdv.setVisibility(View.GONE);
                            mBtnPay.setVisibility(View.GONE);
                        }
                    }

                    // A paid item's price is struck through, for example "1.99" with status
                    // "SUCCESS". The flag is cleared explicitly otherwise, because the view keeps
                    // its paint flags between binds.
                    if (((AppDetailViewModel) viewModel).appDetail.getValue().getWalletTransStatus().equals("SUCCESS")) {
                        mThemePrice.setPaintFlags(mThemePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        mThemePrice.setPaintFlags(mThemePrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                    }
                    mThemePrice.setText(e.z.z.u1(appDetail.getPrice(), appDetail.getCurrency()));
                    mThemePrice.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
                }
                // Publishes whether an ad video exists, from a non-null getAdsVideoLink().
                boolean hasAdvertism = ((AppDetailViewModel) viewModel).appDetail.getValue().getAdsVideoLink() != null;
                ((AppDetailViewModel) viewModel).hasAds.setValue(hasAdvertism);
                // Resumes a purchase that was interrupted by sign-in (code 1). The code is cleared
                // whether or not a download starts, so it runs at most once.
                if (pendingAction == 1) {
                    if (((AppDetailViewModel) viewModel).appDetail.getValue().getLinkDown() != null && viewModel.isUpdateAvailable()) {
                        downloadTheme(false);
                    }
                    pendingAction = 0;
                }
                // The same outdated-download check as onAppStateUpdated, here comparing against
                // the freshly bound detail's update date.
                if ((((AppDetailViewModel) viewModel).downloadStateLiveData.getValue() == DownloadState.APPLIED
                        || ((AppDetailViewModel) viewModel).downloadStateLiveData.getValue() == DownloadState.DOWNLOADED)) {
                    if (((AppDetailViewModel) viewModel).getAppState().getValue() != null) {
                        if (((AppDetailViewModel) viewModel).getAppState().getValue().getTimeDownloaded() < appDetail.getUpdateDate()) {
                            ((AppDetailViewModel) viewModel).downloadStateLiveData.setValue(DownloadState.UPDATE);
                            ((AppDetailViewModel) viewModel).isUpdateAvailableLiveData.setValue(true);
                        }
                    }
                }
                // Resumes a favorite tap that was interrupted by sign-in (code 3), then clears the
                // code.
                if (pendingAction == 3) {
                    toggleFavorite(true);
                    pendingAction = 0;
                }

            } else {
                // In isLoading() mode, the price and rating row is hidden but keeps its space, and
                // the all-comments link is removed.
                mLayoutPriceRate.setVisibility(View.INVISIBLE);
                mViewAllComment.setVisibility(View.GONE);
            }

            // A single screenshot turns off the overscroll glow, because there is nothing to
            // scroll to. With no screenshots the list is replaced by the placeholder view.
            if (appDetail.getImagesUrl().size() > 0) {
                if (appDetail.getImagesUrl().size() == 1) {
                    mListImagePreview.setOverScrollMode(View.OVER_SCROLL_NEVER);
                }

                List<String> imagesUrl = appDetail.getImagesUrl();
                if (imagesUrl != null) {
                    // The adapter list is refilled in place; notifyDataSetChanged is needed
                    // because the list was changed directly rather than through the adapter.
                    ArrayList<String> currentUrls = imagePreviewAdapter.imageUrls;
                    if (currentUrls != null) {
                        currentUrls.clear();
                    }
                    imagePreviewAdapter.imageUrls.addAll(imagesUrl);
                    imagePreviewAdapter.notifyDataSetChanged();
                }
            } else {
                mListImagePreview.setVisibility(View.GONE);
                mViewNoImagePreview.setVisibility(View.VISIBLE);
            }
            // A null showBannerLiveData counts as false. This second updateDescription call
            // overrides the one made earlier with isAdWatchable().
            boolean descriptionViewsMore = ((AppDetailViewModel) viewModel).showBannerLiveData.getValue() == null ? false : ((AppDetailViewModel) viewModel).showBannerLiveData.getValue();
            updateDescription(descriptionViewsMore);
        }

        // Makes onPrepareOptionsMenu run again so the favorite and share items appear now that a
        // detail exists.
        getActivity().invalidateOptionsMenu();
    }

    public void updateActionBarTitle(Boolean shouldHide) {
        if (host != null) {
            // The visible title is taken from the bound theme name, or empty while that view is
            // not bound.
            String applicationLabel = this.mThemeName != null ? this.mThemeName.getText().toString() : "";
            DetailActivity detailActivity = (DetailActivity) host;

            if (detailActivity.appBar != null) {
                ActionBar supportActionBar = detailActivity.getSupportActionBar();
                if (supportActionBar != null) {
                    // only touch the title when its shown/hidden state has to change
                    if (supportActionBar.getTitle() == null
                            || ((supportActionBar.getTitle().toString().isEmpty() || shouldHide)
                            && (!supportActionBar.getTitle().toString().isEmpty() || !shouldHide))) {
                        if (shouldHide) {
                            // Hiding the title also flattens the app bar. Showing it restores the
                            // default elevation from resources.
                            detailActivity.appBar.setElevation(0);
                            supportActionBar.setTitle("");
                        } else {
                            detailActivity.appBar.setElevation(detailActivity.getResources().getDimension(R.dimen.elevation_app_bar_default));
                            supportActionBar.setTitle(applicationLabel);
                        }
                    }
                }
            }
        }
    }

    public void updateMenuState(boolean isFavorite) {
        ((AppDetailViewModel) viewModel).isInitialized = isFavorite != ((AppDetailViewModel) viewModel).favorite;
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }

    }

    public void handleLoadingState(int state) {
        switch (state) {
            // States -1 and 0 show only the loading frame.
            case -1:
            case 0:
                loadingContainer.setVisibility(View.VISIBLE);
                emptyContainer.setVisibility(View.GONE);
                errorContainer.setVisibility(View.GONE);
                contentContainer.setVisibility(View.GONE);
                break;
            case 1:
                // State 1 only clears the loading and error frames. Showing content is left to
                // bindThemeDetail.
                errorContainer.setVisibility(View.GONE);
                loadingContainer.setVisibility(View.GONE);
                break;
            case 2:
                emptyContainer.setVisibility(View.GONE);
                loadingContainer.setVisibility(View.GONE);
                contentContainer.setVisibility(View.GONE);
                errorContainer.setVisibility(View.VISIBLE);
                // Without the error image view bound, the frame is shown with its default text and
                // nothing more is configured.
                if (imvLoadingError == null)
                    return;

                boolean fetchedData = ((AppDetailViewModel) viewModel).notFoundLiveData.getValue() == null ? false : ((AppDetailViewModel) viewModel).notFoundLiveData.getValue();
                // A not-found result shows the no-result image and hides retry, because retrying
                // would not help.
                if (fetchedData) {
                    imvLoadingError.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_no_result_found));
                    mBtnTryAgain.setVisibility(View.GONE);
                    mTvNotifyLoadFail.setText(getResources().getString(R.string.not_found_items));
                } else {
                    boolean internetAvailable1 = e.z.z.P1(getContext());
                    boolean hasLoggedIn = internetAvailable1 && AccountHelper.hasAccount(getContext());
                    // When P1 returns true and an account exists, the failure is reported as an
                    // expired account with a sign-in button. In every other case the network
                    // message and a retry button are shown.
                    if (internetAvailable1 && hasLoggedIn) {
                        imvLoadingError.setVisibility(View.GONE);
                        mTvNotifyLoadFail.setText(R.string.account_expired_error_message);
                        mBtnTryAgain.setVisibility(View.GONE);
                        mBtnLogin.setVisibility(View.VISIBLE);
                    } else {
                        imvLoadingError.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_no_internet));
                        mTvNotifyLoadFail.setText(R.string.notify_check_network);
                        mBtnTryAgain.setVisibility(View.VISIBLE);
                        mBtnLogin.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }
}
