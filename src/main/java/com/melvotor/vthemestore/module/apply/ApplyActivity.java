/*
 * Turns an intent action into one background job on ThemeService and shows the job's progress. The
 * static factories build intents that carry the action, the item and, for wallpapers, a target.
 * onCreate reads these, copies the target into the view model and creates an ApplyResultReceiver
 * that reports back on the main thread. It then starts the job unless the view model says one is
 * already running. A preview first asks through ConfirmApplyDialog, whose onConfirm or onDecline
 * starts the job or closes the screen. Progress flows from the view model's statusLiveData to
 * showProgress, and getResultMessage supplies the final toast text.
 */
package com.melvotor.vthemestore.module.apply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.melvotor.themestore.R;
import com.melvotor.vthemestore.core.data.model.common.AppView;
import com.melvotor.vthemestore.core.manager.ThemeService;

import app.apply.ApplyImageListener;
import app.apply.ApplyViewModel;
import app.apply.ConfirmApplyDialog;
import app.job.ApplyResultReceiver;
import app.list.ThemeAwareActivity;
import app.order.model.OrderDetail;

/**
 * The apply screen: it hands one job (apply, reset, delete or clear storage) to ThemeService,
 * shows the item and the job's progress, and closes when the service reports the end. The job is
 * the intent's action, one of ThemeService's actions; the item travels under "app" and the
 * wallpaper target (0 home, 1 lock, 2 both) under "extra_wallpaper_type".
 */
public class ApplyActivity extends ThemeAwareActivity implements ApplyResultReceiver.ApplyHost,
        ConfirmApplyDialog.ConfirmApplyListener {

    public static final String ACTION_APPLY_THEME = "apply_theme";
    public static final String ACTION_APPLY_WALLPAPER = "apply_wallpaper";
    public static final String ACTION_APPLY_LIVE_WALLPAPER = "apply_live_wallpaper";
    public static final String ACTION_APPLY_STICKER = "apply_sticker";
    public static final String ACTION_REMOVE_STICKER = "remove_sticker";
    public static final String ACTION_APPLY_ICONS_PACK = "apply_icons_pack";
    public static final String ACTION_REMOVE_ICONS_PACK = "remove_icons_pack";
    public static final String ACTION_RESET_ICONS_PACK = "reset_icons_pack";
    public static final String ACTION_RESET_DEFAULT_THEME = "reset_default_theme";
    public static final String ACTION_RESET_DEFAULT_WALLPAPER = "reset_default_wallpaper";
    /**
     * This is the only action that can start without an item, because onCreate builds a preview
     * item when the intent carries none.
     */
    public static final String ACTION_APPLY_PREVIEW = "com.melvotor.apply_preview";
    public static final String ACTION_DELETE_THEME = "delete_theme";
    public static final String ACTION_DELETE_WALLPAPER = "delete_wallpaper";
    public static final String ACTION_CLEAR_STORAGE = "clear_storage";

    /**
     * The view model survives recreation, so its loading flag tells a rebuilt screen that a job
     * was already handed to the service.
     */
    public ApplyViewModel viewModel;

    /**
     * True between onStop and onStart; a finished apply then stays here instead of going home.
     */
    public boolean stopped;

    /**
     * Receives the service's progress and result. Its host is cleared in onDestroy, so a late
     * report holds no reference to a destroyed screen.
     */
    public ApplyResultReceiver resultReceiver;

    public ImageView previewImage;
    public View errorContainer;
    public TextView titleText;
    public ProgressBar progressBar;
    public TextView progressText;

    /**
     * The item the job acts on. It is null for clear storage, and it is replaced by a built
     * preview item for the preview action when the intent has no item.
     */
    public OrderDetail app;

    /**
     * The names the home's Default item uses: reset the default theme, the default wallpaper or
     * the launcher's icon pack.
     */
    public static Intent getThemeApplyIntent(Context context, OrderDetail app) {
        return createIntent(context, ACTION_RESET_DEFAULT_THEME, app);
    }

    public static Intent getWallpaperApplyIntent(Context context, OrderDetail app) {
        return createIntent(context, ACTION_RESET_DEFAULT_WALLPAPER, app);
    }

    public static Intent getLauncherApplyIntent(Context context, OrderDetail app) {
        return createIntent(context, ACTION_RESET_ICONS_PACK, app);
    }

    /**
     * A still wallpaper on the chosen target: 0 home, 1 lock, 2 both.
     */
    public static Intent createWallpaperIntent(Context context, OrderDetail app, int target) {
        // The target goes into EXTRA_WALLPAPER_TYPE. onCreate copies it into the view model, and
        // startJob reads it back from there.
        Intent intent = createIntent(context, ACTION_APPLY_WALLPAPER, app);
        intent.putExtra(ThemeService.EXTRA_WALLPAPER_TYPE, target);
        return intent;
    }

    /**
     * A live wallpaper on the chosen target: 0 home, 2 home and lock.
     */
    public static Intent createLiveWallpaperIntent(Context context, OrderDetail app, int target) {
        Intent intent = createIntent(context, ACTION_APPLY_LIVE_WALLPAPER, app);
        intent.putExtra(ThemeService.EXTRA_WALLPAPER_TYPE, target);
        return intent;
    }

    /**
     * The names the detail screen uses. Its Apply button: a theme (createThemeIntent), a sticker
     * (createStickerIntent) and an icon pack (createApplyIntent). Its Delete button: delete a
     * theme (createDeleteThemeIntent) or a wallpaper (createDeleteWallpaperIntent), remove a
     * sticker (createRemoveStickerIntent) or an icon pack (createRemoveIconsPackIntent).
     */
    public static Intent createThemeIntent(Context context, OrderDetail app) {
        return createIntent(context, ACTION_APPLY_THEME, app);
    }

    public static Intent createDeleteThemeIntent(Context context, OrderDetail app) {
        return createIntent(context, ACTION_DELETE_THEME, app);
    }

    public static Intent createDeleteWallpaperIntent(Context context, OrderDetail app) {
        return createIntent(context, ACTION_DELETE_WALLPAPER, app);
    }

    public static Intent createRemoveStickerIntent(Context context, OrderDetail app) {
        return createIntent(context, ACTION_REMOVE_STICKER, app);
    }

    public static Intent createApplyIntent(Context context, OrderDetail app) {
        return createIntent(context, ACTION_APPLY_ICONS_PACK, app);
    }

    public static Intent createRemoveIconsPackIntent(Context context, OrderDetail app) {
        return createIntent(context, ACTION_REMOVE_ICONS_PACK, app);
    }

    public static Intent createStickerIntent(Context context, OrderDetail app) {
        return createIntent(context, ACTION_APPLY_STICKER, app);
    }

    /**
     * Puts the default theme back and then wipes the app's data.
     */
    public static Intent createClearStorageIntent(Context context) {
        // No item is passed, so app stays null in onCreate and showApp hides both the preview
        // image and the error view.
        return createIntent(context, ACTION_CLEAR_STORAGE, null);
    }

    /**
     * Every factory ends here. A null item adds no extra, which leaves app null in onCreate for
     * every action except the preview.
     */
    public static Intent createIntent(Context context, String action, OrderDetail app) {
        Intent intent = new Intent(context, ApplyActivity.class);
        intent.setAction(action);
        if (app != null) {
            intent.putExtra(ThemeService.EXTRA_APP, app);
        }
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModelProviders returns the same instance across configuration changes, and the
        // isLoading check below relies on that.
        viewModel = ViewModelProviders.of(this).get(ApplyViewModel.class);

        Intent intent = getIntent();
        String action = intent.getAction();
        app = (OrderDetail) intent.getSerializableExtra(ThemeService.EXTRA_APP);
        if (app == null && ACTION_APPLY_PREVIEW.equals(action)) {
            app = AppView.buildPreviewApp();
        }
        // Copies the target only when one was passed. Otherwise the view model keeps the mode it
        // already has, for example the one it held before recreation.
        if (intent.hasExtra(ThemeService.EXTRA_WALLPAPER_TYPE)) {
            viewModel.modeLiveData.setValue(intent.getIntExtra(ThemeService.EXTRA_WALLPAPER_TYPE, 2));
        }

        // A ResultReceiver built with this handler delivers its callbacks on the UI thread.
        resultReceiver = new ApplyResultReceiver(new Handler(Looper.getMainLooper()));
        resultReceiver.host = this;

        // showApp uses the views found in onViewReady, so those views must already be bound at
        // this point.
        showApp();
        // With this activity as owner, observing stops after destroy and replays the latest status
        // on recreation, so the bar shows the current percent at once.
        viewModel.statusLiveData.observe(this, this::showProgress);

        // The job is started once: a recreated screen finds it running in its view model.
        if (!viewModel.isLoading()) {
            // A preview starts only after the user accepts the dialog; every other action starts
            // immediately.
            if (ACTION_APPLY_PREVIEW.equals(action)) {
                ConfirmApplyDialog.show(getSupportFragmentManager());
            } else {
                startJob();
            }
        }
    }

    @Override
    public void onViewReady() {
        previewImage = findViewById(R.id.apply_preview_image);
        errorContainer = findViewById(R.id.apply_error_container);
        titleText = findViewById(R.id.apply_title);
        progressBar = findViewById(R.id.apply_progress);
        progressText = findViewById(R.id.apply_progress_text);
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    public void onStop() {
        stopped = true;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Clearing host leaves the receiver, which the service may still hold, without a reference
        // to this destroyed activity.
        if (resultReceiver != null) {
            resultReceiver.host = null;
        }
        super.onDestroy();
    }

    @Override
    public void onConfirm() {
        // The job starts only after the user accepts. From then on the loading flag stops a
        // recreated screen from asking again.
        startJob();
    }

    @Override
    public void onDecline() {
        // Declining closes the screen without starting the service.
        finish();
    }

    /**
     * Hands the intent's job to ThemeService, which reports to resultReceiver.
     */
    public void startJob() {
        // The job always comes from the launching intent's action, so a confirm that arrives after
        // recreation still starts the right job.
        String action = getIntent().getAction();
        // An intent with no action has no job, so the screen closes without touching the loading
        // flag.
        if (action == null) {
            finish();
            return;
        }
        // Loading is set before the service starts, so a recreation during the job doesn't start
        // it a second time.
        viewModel.isLoadingLiveData.setValue(true);
        switch (action) {
            case ACTION_APPLY_THEME:
                ThemeService.startApplyTheme(this, resultReceiver, app);
                break;
            case ACTION_APPLY_STICKER:
                ThemeService.startApplySticker(this, resultReceiver, app);
                break;
            case ACTION_REMOVE_STICKER:
                ThemeService.startRemoveSticker(this, resultReceiver, app);
                break;
            case ACTION_APPLY_ICONS_PACK:
                ThemeService.startApplyIconsPack(this, resultReceiver, app);
                break;
            case ACTION_REMOVE_ICONS_PACK:
                ThemeService.startRemoveIconsPack(this, resultReceiver, app);
                break;
            case ACTION_RESET_ICONS_PACK:
                ThemeService.startResetIconsPack(this, resultReceiver, app);
                break;
            case ACTION_RESET_DEFAULT_THEME:
                ThemeService.startResetDefaultTheme(this, resultReceiver, app);
                break;
            case ACTION_RESET_DEFAULT_WALLPAPER:
                ThemeService.startResetDefaultWallpaper(this, resultReceiver, app);
                break;
            case ACTION_DELETE_THEME:
                ThemeService.startDeleteTheme(this, resultReceiver, app);
                break;
            case ACTION_DELETE_WALLPAPER:
                ThemeService.startDeleteWallpaper(this, resultReceiver, app);
                break;
            case ACTION_CLEAR_STORAGE:
                ThemeService.startClearStorage(this, resultReceiver, app);
                break;
            case ACTION_APPLY_WALLPAPER:
            case ACTION_APPLY_LIVE_WALLPAPER:
            // A preview reaches this branch only through onConfirm.
            case ACTION_APPLY_PREVIEW: {
                // These three have no start helper in ThemeService; they carry the target too.
                Intent service = new Intent(this, ThemeService.class);
                service.setAction(action);
                service.putExtra(ThemeService.EXTRA_RECEIVER, resultReceiver);
                service.putExtra(ThemeService.EXTRA_APP, app);
                // getMode gives the target from the intent or the view model's own value. For
                // example, createWallpaperIntent with 1 applies the wallpaper to the lock screen
                // only.
                service.putExtra(ThemeService.EXTRA_WALLPAPER_TYPE, viewModel.getMode());
                // startForegroundService requires the started service to put itself in the
                // foreground soon after it starts; ThemeService has to do that.
                startForegroundService(service);
                break;
            }
            default:
                // An unknown action clears the loading flag again before closing, so no stale
                // running state is left.
                viewModel.isLoadingLiveData.setValue(false);
                finish();
                break;
        }
    }

    /**
     * The item's name and first picture; the error view shows when the picture can't be loaded.
     */
    public final void showApp() {
        String action = getIntent().getAction();
        titleText.setText(getProgressTitle(action));
        // With no item or no pictures, both the image and the error view are hidden, so only the
        // title and the progress remain.
        if (app == null || app.getImagesUrl() == null || app.getImagesUrl().isEmpty()) {
            previewImage.setVisibility(View.GONE);
            errorContainer.setVisibility(View.GONE);
            return;
        }
        // Only the first URL is loaded, and ApplyImageListener receives the outcome of the load.
        Glide.with(this)
                .load(app.getImagesUrl().get(0))
                .listener(new ApplyImageListener(this))
                .into(previewImage);
    }

    public final void showProgress(Integer progress) {
        // A null status counts as 0. A status of 45 sets the bar to 45 and formats the percent
        // string with 45.
        int value = progress == null ? 0 : progress;
        progressBar.setProgress(value);
        progressText.setText(getString(R.string.apply_progress_percent, value));
    }

    /**
     * The line shown while the job runs.
     */
    public final String getProgressTitle(String action) {
        // Switching on a null String throws, so a missing action gets an empty title first.
        if (action == null) {
            return "";
        }
        // Several actions share a title: all resets use one string, and all removals and deletions
        // share another.
        switch (action) {
            case ACTION_APPLY_THEME:
            case ACTION_APPLY_PREVIEW:
                return getString(R.string.apply_progress_theme);
            case ACTION_APPLY_WALLPAPER:
            case ACTION_APPLY_LIVE_WALLPAPER:
                return getString(R.string.apply_progress_wallpaper);
            case ACTION_APPLY_STICKER:
                return getString(R.string.apply_progress_sticker);
            case ACTION_APPLY_ICONS_PACK:
                return getString(R.string.apply_progress_icons_pack);
            case ACTION_RESET_DEFAULT_THEME:
            case ACTION_RESET_DEFAULT_WALLPAPER:
            case ACTION_RESET_ICONS_PACK:
                return getString(R.string.apply_progress_reset);
            case ACTION_REMOVE_STICKER:
            case ACTION_REMOVE_ICONS_PACK:
            case ACTION_DELETE_THEME:
            case ACTION_DELETE_WALLPAPER:
                return getString(R.string.apply_progress_delete);
            case ACTION_CLEAR_STORAGE:
                return getString(R.string.apply_progress_clear_storage);
            default:
                return "";
        }
    }

    /**
     * The toast that ApplyResultReceiver shows at the end of a job; "" for an unknown action.
     */
    public String getResultMessage(String action, boolean success) {
        // Same null guard as getProgressTitle, and the same grouping with paired strings; for
        // example, a failed ACTION_REMOVE_STICKER gives apply_delete_failed.
        if (action == null) {
            return "";
        }
        switch (action) {
            case ACTION_APPLY_THEME:
            case ACTION_APPLY_PREVIEW:
                return getString(success ? R.string.apply_theme_success : R.string.apply_theme_failed);
            case ACTION_APPLY_WALLPAPER:
            case ACTION_APPLY_LIVE_WALLPAPER:
                return getString(success ? R.string.apply_wallpaper_success : R.string.apply_wallpaper_failed);
            case ACTION_APPLY_STICKER:
                return getString(success ? R.string.apply_sticker_success : R.string.apply_sticker_failed);
            case ACTION_APPLY_ICONS_PACK:
                return getString(success ? R.string.apply_icons_pack_success : R.string.apply_icons_pack_failed);
            case ACTION_RESET_DEFAULT_THEME:
            case ACTION_RESET_DEFAULT_WALLPAPER:
            case ACTION_RESET_ICONS_PACK:
                return getString(success ? R.string.apply_reset_success : R.string.apply_reset_failed);
            case ACTION_REMOVE_STICKER:
            case ACTION_REMOVE_ICONS_PACK:
            case ACTION_DELETE_THEME:
            case ACTION_DELETE_WALLPAPER:
                return getString(success ? R.string.apply_delete_success : R.string.apply_delete_failed);
            case ACTION_CLEAR_STORAGE:
                return getString(success ? R.string.apply_clear_storage_success : R.string.apply_clear_storage_failed);
            default:
                return "";
        }
    }
}
