/*
 * Wires a DetailFragment to its inflated layout. The constructor looks up each view by id, stores
 * it in one of the fragment's fields and attaches click listeners that call back into the fragment
 * and its view model. Most handlers gate the action on z.P1, on AccountHelper.hasAccount and on
 * view-model state, then delegate to fragment methods such as downloadTheme, requestPurchase,
 * showLoginRequired or loadThemeDetail. Every field is set during the one constructor call.
 * Screens started here with a request code send their results back through
 * DetailActivity.onActivityResult.
 */
package com.melvotor.vthemestore.module.detail;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.melvotor.themestore.R;
import com.melvotor.vthemestore.core.data.model.common.AppState;
import com.melvotor.vthemestore.core.data.model.common.Review;
import com.melvotor.vthemestore.core.download.DownloadService;
import com.melvotor.vthemestore.module.apply.ApplyActivity;
import com.melvotor.vthemestore.module.rate.FeedBackDialog;
import com.melvotor.vthemestore.module.rate.RateActivity;

import e.z.z;

import butterknife.internal.DebouncingOnClickListener;
import f.b.c_2;

import app.order.model.OrderDetail;
import app.ralvomex.wallet.AccountHelper;
import app.detail.advert.AppDetailViewModel;
import app.detail.advert.ApplyDialogListener;
import app.detail.gallery.IconArrayAdapter;

import io.reactivex.Maybe;

public class DetailFragment_ViewBinding implements Unbinder {
    /**
     * The constructor reads no fragment state, but target's viewModel must be set before any click
     * arrives, since nearly every handler reads it.
     */
    public DetailFragment_ViewBinding(final DetailFragment target, View source) {
        target.contentContainer = c_2.b(source, R.id.content_container, "field 'contentContainer'");
        target.emptyContainer = c_2.b(source, R.id.empty_container, "field 'emptyContainer'");
        target.errorContainer = c_2.b(source, R.id.error_container, "field 'errorContainer'");
        target.loadingContainer = c_2.b(source, R.id.loading_container, "field 'loadingContainer'");
        target.mListImagePreview = c_2.c(source, R.id.app_list_image_preview, "field 'mListImagePreview'", RecyclerView.class);
        target.mThemeName = c_2.c(source, R.id.tv_theme_name, "field 'mThemeName'", TextView.class);
        target.mThemeRate = c_2.c(source, R.id.tv_theme_rate, "field 'mThemeRate'", TextView.class);
        target.mThemePrice = c_2.c(source, R.id.tv_price, "field 'mThemePrice'", TextView.class);
        target.mThemePublicsher = c_2.c(source, R.id.tv_theme_publisher_name, "field 'mThemePublicsher'", TextView.class);
        target.mThemeFileSize = c_2.c(source, R.id.tv_theme_file_size, "field 'mThemeFileSize'", TextView.class);
        target.mThemeDescription = c_2.c(source, R.id.tv_theme_description, "field 'mThemeDescription'", TextView.class);
        // Each clickable view is stored in a typed field and also given its listener, and both
        // refer to the view with the same id.
        View view = c_2.b(source, R.id.btn_theme_view_all_rating, "field 'mViewAllComment' and method 'onClickViewAll'");
        target.mViewAllComment = c_2.a(view, R.id.btn_theme_view_all_rating, "field 'mViewAllComment'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                DetailFragment detailFragment = target;
                // Opens RateActivity with the app id, plus the isDownloadable value under
                // "extra_theme_is_unpaid". Starting it from the activity with code 999 sends its
                // result to DetailActivity.onActivityResult, which reloads the reviews on
                // RESULT_OK.
                Intent intent = new Intent(detailFragment.getActivity(), RateActivity.class);
                intent.putExtra("app_id", detailFragment.viewModel.getAppId());
                intent.putExtra("extra_theme_is_unpaid", detailFragment.viewModel.isDownloadable());
                detailFragment.getActivity().startActivityForResult(intent, 999);
            }
        });
        target.mLayoutComment = c_2.b(source, R.id.layout_container_comment, "field 'mLayoutComment'");
        target.mListComment = c_2.c(source, R.id.list_comment, "field 'mListComment'", RecyclerView.class);
        View view2 = c_2.b(source, R.id.btn_give_feedback, "field 'mBtnGiveFeedback' and method 'onClickGiveFeedback'");
        target.mBtnGiveFeedback = c_2.a(view2, R.id.btn_give_feedback, "field 'mBtnGiveFeedback'", TextView.class);
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                DetailFragment detailFragment = target;
                // The checks run in order. If z.P1 returns false, a notify_check_network toast is
                // shown. With no account, the user is asked to log in with code 2 (the download
                // and update buttons pass 1). If the item is not downloadable, the handler goes to
                // z.t2. Only after all three does the feedback dialog open.
                if (z.P1(detailFragment.getContext())) {
                    if (AccountHelper.hasAccount(detailFragment.getContext())) {
                        if (!detailFragment.viewModel.isDownloadable()) {
                            z.t2(detailFragment.getContext());
                            return;
                        }
                        // The app id comes from the loaded detail, and the user's existing review
                        // is passed along as a Parcelable; it may be null when none has been
                        // loaded.
                        long appId = ((AppDetailViewModel) detailFragment.viewModel).appDetail.getValue().getId();
                        Review review = ((AppDetailViewModel) detailFragment.viewModel).reviewLiveData.getValue();
                        FeedBackDialog dialog = new FeedBackDialog();
                        Bundle bundle = new Bundle();
                        bundle.putLong("key_feedback_app_id", appId);
                        bundle.putParcelable("key_my_review", review);
                        dialog.setArguments(bundle);
                        // setTargetFragment lets the dialog hand its outcome back to this
                        // fragment; the dialog is shown on the parent fragment manager under the
                        // tag "dialog".
                        dialog.setTargetFragment(detailFragment, 0);
                        dialog.show(detailFragment.getParentFragmentManager(), "dialog");
                        return;
                    }
                    detailFragment.showLoginRequired(detailFragment.getContext(), 2);
                    return;
                }
                // Duration 0 is Toast.LENGTH_SHORT; the update row uses 1, Toast.LENGTH_LONG.
                Toast.makeText(detailFragment.getContext(), detailFragment.getContext().getString(R.string.notify_check_network), 0).show();
            }
        });
        View view3 = c_2.b(source, R.id.btn_detail_download, "field 'mBtnDownload' and method 'onClickButtonDownload'");
        target.mBtnDownload = c_2.a(view3, R.id.btn_detail_download, "field 'mBtnDownload'", TextView.class);
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                DetailFragment detailFragment = target;
                // Same gate as the feedback button, but without the downloadable check. A plain
                // download passes false to downloadTheme, while the update row passes true.
                if (z.P1(detailFragment.getContext())) {
                    if (AccountHelper.hasAccount(detailFragment.getContext())) {
                        detailFragment.downloadTheme(false);
                        return;
                    } else {
                        detailFragment.showLoginRequired(detailFragment.getContext(), 1);
                        return;
                    }
                }
                Toast.makeText(detailFragment.getContext(), detailFragment.getContext().getString(R.string.notify_check_network), 0).show();
            }
        });
        View view4 = c_2.b(source, R.id.btn_detail_pay, "field 'mBtnPay' and method 'onClickPayment'");
        target.mBtnPay = c_2.a(view4, R.id.btn_detail_pay, "field 'mBtnPay'", TextView.class);
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both payment buttons, this one and btn_pay_adv, lead to requestPurchase, so
                // purchase handling has a single entry point.
                target.requestPurchase();
            }
        });
        View view5 = c_2.b(source, R.id.btn_detail_apply, "field 'mBtnApply' and method 'onClickApply'");
        target.mBtnApply = c_2.a(view5, R.id.btn_detail_apply, "field 'mBtnApply'", TextView.class);
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                DetailFragment detailFragment = target;
                // Ignore taps that come within 250 ms of the previous one
                if (System.currentTimeMillis() - detailFragment.pendingTimeStamp >= 250) {
                    // The timestamp is stored before the item is checked, so a tap is consumed
                    // even when the detail or the context is missing.
                    detailFragment.pendingTimeStamp = System.currentTimeMillis();
                    OrderDetail app = ((AppDetailViewModel) detailFragment.viewModel).appDetail.getValue();
                    if (app != null) {
                        Context context = detailFragment.getContext();
                        if (context != null) {
                            z.o(detailFragment.getContext());
                            // Dispatch on item type: 0 opens the theme apply screen, 1 shows a
                            // wallpaper target chooser, 2 opens the sticker screen and 3 the
                            // generic apply screen. Any other type does nothing.
                            int i = app.getType();
                            if (i != 0) {
                                if (i != 1) {
                                    if (i == 2) {
                                        Intent intent = ApplyActivity.createStickerIntent(context, app);
                                        detailFragment.startActivity(intent);
                                        return;
                                    } else if (i != 3) {
                                        return;
                                    }
                                    Intent intent3 = ApplyActivity.createApplyIntent(context, app);
                                    detailFragment.startActivity(intent3);
                                    return;
                                }
                                String[] wallpaperOptions = app.isLiveWallpaper() ? detailFragment.getContext().getResources().getStringArray(R.array.set_live_wallpaper_options) : detailFragment.getContext().getResources().getStringArray(R.array.set_wallpaper_options);
                                // The icon arrays are built in parallel with the option lists: two
                                // icons for a live wallpaper (home, all) and three for a still one
                                // (home, lock, all). ApplyDialogListener receives the fragment and
                                // the item to act on the chosen row.
                                Integer[] optionIcons = app.isLiveWallpaper() ? new Integer[]{Integer.valueOf((int) R.drawable.ic_wallpaper_home), Integer.valueOf((int) R.drawable.ic_wallpaper_all)} : new Integer[]{Integer.valueOf((int) R.drawable.ic_wallpaper_home), Integer.valueOf((int) R.drawable.ic_wallpaper_lock), Integer.valueOf((int) R.drawable.ic_wallpaper_all)};
                                IconArrayAdapter adapter = new IconArrayAdapter(detailFragment.getActivity(), wallpaperOptions, optionIcons);
                                AlertDialog.Builder builder = new AlertDialog.Builder(detailFragment.getContext());
                                String title = detailFragment.getContext().getString(R.string.set_wallpaper_title);
                                builder.setTitle(title);
                                ApplyDialogListener listener = new ApplyDialogListener(detailFragment, app);
                                builder.setAdapter(adapter, listener);
                                builder.setCancelable(true);
                                builder.create().show();
                                return;
                            }
                            Intent intent2 = ApplyActivity.createThemeIntent(context, app);
                            detailFragment.startActivity(intent2);
                        }
                    }
                }
            }
        });
        target.mProgressBarDowload = c_2.c(source, R.id.progress_download, "field 'mProgressBarDowload'", ProgressBar.class);
        target.mTvDetailProfress = c_2.c(source, R.id.tv_percent_download, "field 'mTvDetailProfress'", TextView.class);
        View view6 = c_2.b(source, R.id.btn_detail_cancel_downloading, "field 'mBtnCancel' and method 'onClickCancelDownload'");
        target.mBtnCancel = c_2.a(view6, R.id.btn_detail_cancel_downloading, "field 'mBtnCancel'", Button.class);
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                DetailFragment detailFragment = target;
                z.G1(detailFragment.logTag, "onClickCancelDownload");
                // pendingThemeId holds the time of the last accepted cancel tap, and taps less
                // than 250 ms after it are dropped. It is separate from the apply button's
                // pendingTimeStamp, so the two guards don't interfere.
                if (System.currentTimeMillis() - detailFragment.pendingThemeId >= 250) {
                    detailFragment.pendingThemeId = System.currentTimeMillis();
                    // Without a known app state there is nothing to cancel, so the tap ends after
                    // the timestamp update.
                    if (((AppDetailViewModel) detailFragment.viewModel).getAppState().getValue() != null) {
                        DownloadService.stopDownload(detailFragment.getContext(), ((AppDetailViewModel) detailFragment.viewModel).appDetail.getValue());
                        AppState appState = ((AppDetailViewModel) detailFragment.viewModel).getAppState().getValue();
                        // The state is read again after stopDownload. If it is now null or not an
                        // update (getIsUpdate not 1), the item goes to markAppDownloaded with the
                        // value 1 on the h.c.c0.a.c scheduler, and the subscription is tracked in
                        // the view model's disposables. An update in progress instead passes
                        // getTmpStatus to updateAppStatusAsync.
                        if (appState == null || appState.getIsUpdate() != 1) {
                            AppDetailViewModel appDetailViewModel = (AppDetailViewModel) detailFragment.viewModel;
                            OrderDetail app = appDetailViewModel.appDetail.getValue();
                            appDetailViewModel.disposables.add(Maybe.just(1).subscribeOn(h.c.c0.a.c).observeOn(h.c.c0.a.c)
                                    .subscribe(value -> appDetailViewModel.markAppDownloaded(app, value), h.c.a0.b.a.d, h.c.a0.b.a.b));
                            return;
                        }
                        ((AppDetailViewModel) detailFragment.viewModel).updateAppStatusAsync(((AppDetailViewModel) detailFragment.viewModel).appDetail.getValue(), appState.getTmpStatus());
                    }
                }
            }
        });
        View view7 = c_2.b(source, R.id.imv_viewMore, "field 'mTvViewMore' and method 'onClickExpand'");
        target.mTvViewMore = c_2.a(view7, R.id.imv_viewMore, "field 'mTvViewMore'", ImageView.class);
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                DetailFragment detailFragment = target;
                ((AppDetailViewModel) detailFragment.viewModel).showBannerLiveData.setValue(false);
                // Expanding hides the banner and passes false to updateDescription; the collapse
                // button below does the reverse with true, so the two always leave opposite
                // states.
                detailFragment.updateDescription(false);
            }
        });
        View view8 = c_2.b(source, R.id.imv_viewLess, "field 'mTvViewLess' and method 'onClickCollapse'");
        target.mTvViewLess = c_2.a(view8, R.id.imv_viewLess, "field 'mTvViewLess'", ImageView.class);
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                DetailFragment detailFragment = target;
                ((AppDetailViewModel) detailFragment.viewModel).showBannerLiveData.setValue(true);
                detailFragment.updateDescription(true);
            }
        });
        View view9 = c_2.b(source, R.id.btn_delete, "field 'mBtnDelete' and method 'onClickDelete'");
        target.mBtnDelete = c_2.a(view9, R.id.btn_delete, "field 'mBtnDelete'", Button.class);
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                DetailFragment detailFragment = target;
                // The item is captured when delete is tapped, so the confirm button acts on that
                // item even if the detail reloads while the dialog is open. Cancel goes to
                // DetailFragment.onDismissClick.
                OrderDetail app = ((AppDetailViewModel) detailFragment.viewModel).appDetail.getValue();
                AlertDialog.Builder builder = new AlertDialog.Builder(detailFragment.getContext());
                builder.setTitle(R.string.title_dialog_delete);
                builder.setMessage(R.string.des_dialog_delete);
                builder.setNegativeButton(R.string.cancel, DetailFragment::onDismissClick);
                builder.setPositiveButton(R.string.delete_button_dialog, (dialog, which) -> detailFragment.onApplyChoice(app, dialog, which));
                builder.create().show();
            }
        });
        target.imvStarIcon = c_2.c(source, R.id.star_icon, "field 'imvStarIcon'", ImageView.class);
        target.mLayoutPriceRate = c_2.b(source, R.id.layout_price_rate, "field 'mLayoutPriceRate'");
        View view10 = c_2.b(source, R.id.layout_update, "field 'mLayoutUpdate' and method 'onClickUpdate'");
        target.mLayoutUpdate = view10;
        view10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                DetailFragment detailFragment = target;
                // Gate order: if z.P1 returns false, a long toast is shown; with no account, login
                // is requested with code 1; a downloadable item updates straight away. A
                // non-downloadable item shows the new-update dialog while isWalletReady is false.
                // If the wallet is ready but the view model is not initialized, it goes to
                // onClickViewADV; otherwise it also reaches downloadTheme(true).
                if (!z.P1(detailFragment.getContext())) {
                    Toast.makeText(detailFragment.getContext(), detailFragment.getContext().getString(R.string.notify_check_network), 1).show();
                } else if (AccountHelper.hasAccount(detailFragment.getContext())) {
                    if (!detailFragment.viewModel.isDownloadable()) {
                        if (!detailFragment.viewModel.isWalletReady()) {
                            Context context = detailFragment.getContext();
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle(R.string.title_dialog_new_update_available);
                            builder.setMessage(R.string.des_dialog_new_update_available);
                            builder.setNegativeButton(R.string.cancel, DetailFragment::onCancelClick);
                            // Confirming the update dialog hands off to onPayConfirm, and cancel
                            // goes to onCancelClick.
                            builder.setPositiveButton(R.string.ok, (dialog, which) -> detailFragment.onPayConfirm(dialog, which));
                            builder.create().show();
                            return;
                        } else if (!((AppDetailViewModel) detailFragment.viewModel).isInitialized) {
                            detailFragment.onClickViewADV();
                            return;
                        }
                    }
                    detailFragment.downloadTheme(true);
                } else {
                    detailFragment.showLoginRequired(detailFragment.getContext(), 1);
                }
            }
        });
        target.imvLoadingError = c_2.c(source, R.id.image_empty_loading, "field 'imvLoadingError'", ImageView.class);
        View view11 = c_2.b(source, R.id.btn_try_again, "field 'mBtnTryAgain' and method 'onClickTryAgian'");
        target.mBtnTryAgain = c_2.a(view11, R.id.btn_try_again, "field 'mBtnTryAgain'", TextView.class);
        view11.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                DetailFragment detailFragment = target;
                // Retry runs the same pair of loads that DetailActivity runs when an account
                // appears: detail first, then reviews.
                detailFragment.loadThemeDetail();
                detailFragment.loadReviews();
            }
        });
        View view12 = c_2.b(source, R.id.btn_login, "field 'mBtnLogin' and method 'onClickLogin'");
        target.mBtnLogin = view12;
        view12.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                Context context = target.getActivity();
                Intent intent = new Intent();
                // The sign-in screen lives in another package and is addressed by a fixed
                // ComponentName with fixed flags. If that package is absent,
                // ActivityNotFoundException is caught and only logged, so the tap has no visible
                // effect.
                intent.setComponent(new ComponentName("com.obritra.android.vinaccount", "com.obritra.android.vinaccount.authenticator.VinAccountAuthenActivity"));
                intent.setFlags(603979776);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        target.mViewNoImagePreview = c_2.b(source, R.id.layout_no_image_preview, "field 'mViewNoImagePreview'");
        target.mScrollDetail = c_2.c(source, R.id.scroll_view_detail, "field 'mScrollDetail'", NestedScrollView.class);
        target.mTvNotifyLoadFail = c_2.c(source, R.id.text_notify_load_data_fail, "field 'mTvNotifyLoadFail'", TextView.class);
        target.viewSeparate = c_2.b(source, R.id.view_description_separate, "field 'viewSeparate'");
        View view13 = c_2.b(source, R.id.btn_detail_view_adv, "field 'mBtnViewAdv' and method 'onClickViewADV'");
        target.mBtnViewAdv = view13;
        view13.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Shares onClickViewADV with the update row's branch for a ready wallet and an
                // uninitialized view model.
                target.onClickViewADV();
            }
        });
        View view14 = c_2.b(source, R.id.btn_detail_download_adv, "field 'mBtnFreeDownload' and method 'onClickDownloadADV'");
        target.mBtnFreeDownload = c_2.a(view14, R.id.btn_detail_download_adv, "field 'mBtnFreeDownload'", TextView.class);
        view14.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Unlike the main download button, this one calls downloadTheme(false) without the
                // z.P1 or account checks.
                target.downloadTheme(false);
            }
        });
        View view15 = c_2.b(source, R.id.btn_pay_adv, "field 'mBtnPayAdv' and method 'onClickPaymentAdv'");
        target.mBtnPayAdv = c_2.a(view15, R.id.btn_pay_adv, "field 'mBtnPayAdv'", TextView.class);
        view15.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.requestPurchase();
            }
        });
    }

    /**
     * Nothing is released here: the listeners and view references stay on the fragment after
     * unbind.
     */
    @Override
    public void unbind() {
    }
}
