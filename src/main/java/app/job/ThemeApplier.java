/*
 * Runs the steps that apply, unapply, reset and delete a downloaded theme package, each as an
 * RxJava Completable held in one CompositeDisposable. Applying marks the app's status, unapplies
 * the previous app, clears its cache, then unzips the theme, reads configs.json with Gson, saves
 * ThemeConfigs and hands overlay, icons-pack, sticker and wallpaper Jobs to a JobHandler.
 * checkApplyJobs then ticks every second under a 20-second timer, and checkApplyJobStatus enables
 * the overlays once enabledOverlays covers overlayPackageNames. Success or timeout calls
 * applyDone; failure unapplies and rolls back by resetting all flags and reapplying the previous
 * app. Progress and errors reach the view, which is cast to ThemeService.
 */
package app.job;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.melvotor.vthemestore.core.data.model.common.AppState;
import com.melvotor.vthemestore.core.data.model.common.LocalApp;
import com.melvotor.vthemestore.core.data.model.common.ThemeConfigs;
import com.melvotor.vthemestore.core.data.model.request.AppRequest;
import com.melvotor.vthemestore.core.manager.ThemeService;
import com.melvotor.vthemestore.core.manager.live.AnimationWallpaperService;
import com.melvotor.vthemestore.core.manager.live.VideoLiveWallpaperService;
import com.melvotor.vthemestore.core.manager.model.Configs;
import com.melvotor.vthemestore.core.manager.model.IconsPack;
import com.melvotor.vthemestore.core.manager.model.OverlayPackage;
import com.melvotor.vthemestore.core.manager.model.Sticker;
import com.melvotor.vthemestore.core.manager.model.Wallpaper;

import e.z.z;

import com.google.gson.Gson;
import app.list.presenter.AppRepositoryImpl;
import app.ralvomex.wallet.AppUtils;
import app.ralvomex.wallet.StoragePaths;
import app.detail.advert.DownloadState;
import app.download.job.Job;
import app.error.MessageException;
import app.order.model.OrderDetail;
import app.order.request.param.TypedIdParams;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.internal.operators.flowable.FlowableInternalHelper;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class ThemeApplier {

    /**
     * Supplies the files and cache directories used for theme paths, and registers the package
     * receiver.
     */
    public Context context;
    /**
     * Holds app state, theme configs and local app records; most steps read or write it by app id.
     */
    public AppRepositoryImpl themeRepository;
    /**
     * Null-checked before every report and cast to ThemeService, so it must be a ThemeService or
     * stay null.
     */
    public ThemeView view;

    /**
     * Every asynchronous step is added here; applyDone clears it, which stops the polling tick and
     * the timeout timer, and rollbackToPreviousApp replaces it with a new instance.
     */
    public CompositeDisposable disposables;

    /**
     * Set by extractTheme for each app and read by resolvePath, checkedName and readConfigs, so
     * each path lookup reflects the most recent extraction.
     */
    public String extractDir;

    /**
     * Overlay packages named by the applied theme; checkApplyJobStatus waits until every one of
     * them is in enabledOverlays. Being a set, retried applies do not add duplicates.
     */
    public Set<String> overlayPackageNames = new HashSet<>();
    public Set<String> enabledOverlays = new HashSet<>();
    /**
     * Icons-pack package remembered by applyTheme or updateApplyConfigs until finishApply submits
     * it; applyIconsPackByName resets it to an empty string.
     */
    public String iconsPackPackage = "";

    public Set<String> failedPackages = new HashSet<>();

    /**
     * Its size becomes the index of every new Job built in this class.
     */
    public List<Job> appList;

    /**
     * handleJob returns whether a job succeeded; callers fold that into their result with &=.
     */
    public JobHandler overlayInstaller;
    public BroadcastReceiver packageReceiver;
    /**
     * The names ThemeService.onDestroy releases: receiver is packageReceiver; callback and
     * listener are only cleared there.
     */
    public BroadcastReceiver receiver;
    public Object callback;
    public Object listener;

    /**
     * Set once an apply has ended so later polling ticks do nothing; rollbackToPreviousApp resets
     * it along with the other three flags.
     */
    public boolean applyDone = false;
    /**
     * Set before the enable step is subscribed so later ticks do not start it a second time.
     */
    public boolean enableOverlayStarted = false;
    public boolean enableOverlayDone = false;
    public boolean applyTimedOut = false;

    /**
     * Set only by rollbackToPreviousApp; finishApply then reports the rollback as an error instead
     * of continuing progress.
     */
    public boolean reapplyPrevious = false;

    /**
     * Registers the receiver here, so each instance listens for package changes from construction
     * until the receiver is unregistered.
     */
    public ThemeApplier(Context context) {
        this.context = context;
        this.themeRepository = AppRepositoryImpl.getInstance(context);
        this.disposables = new CompositeDisposable();

        appList = new ArrayList<>();
        overlayInstaller = new JobHandler(context);

        // The receiver gets this instance so package events can call back into the apply steps.
        packageReceiver = new PackageChangeReceiver(this);
        receiver = packageReceiver;
        // Listens both to the platform package broadcasts and to the custom actions named below.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REPLACED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        filter.addAction("com.melvotor.PACKAGE_ADDED");
        filter.addAction("com.melvotor.PACKAGE_REMOVED");
        filter.addAction("com.melvotor.launcher.ACTION_STATE_SET_THEME_ICON_PACK");
        this.context.registerReceiver(packageReceiver, filter);
    }

    /**
     * Called on every polling tick from checkApplyJobs; minute receives the tick count, and the
     * decision rests only on the four flags and the two package sets.
     */
    public void checkApplyJobStatus(OrderDetail app, OrderDetail preApp, Long minute) {
        Object[] args = new Object[]{applyTimedOut, applyDone, enableOverlayDone};
        o.a.a.d.d("checkApplyJobStatus, mTimeOut: %s, mApplyDone: %s, mEnableOverlayDone: %s", args);
        // The enable step may start only while the apply is neither timed out, already enabling,
        // nor finished.
        if (!applyTimedOut && !enableOverlayStarted && !applyDone) {
            boolean containAll = true;
            Set<String> pkgNames = overlayPackageNames;
            Set<String> enabledPkgs = enabledOverlays;
            // More wanted names than enabled ones means at least one is missing, so the loop is
            // skipped. Example: wanted {a, b}, enabled {a} gives false; wanted {a, b}, enabled {a,
            // b, c} checks a and b and gives true. With no wanted names containAll stays true, so
            // the enable step runs with no jobs and completes at once.
            if (pkgNames.size() > enabledPkgs.size()) {
                containAll = false;
            } else {
                for (String pkgName : pkgNames)
                    containAll &= enabledPkgs.contains(pkgName);
            }

            if (containAll) {
                // Set before subscribing, so the next tick sees the flag even before the enable
                // work has finished.
                enableOverlayStarted = true;
                o.a.a.d.d("enableOverlayPackages", new Object[0]);

                // Submits one job per wanted overlay; &= still runs every job after an earlier
                // failure. Any failure raises an error, and withRetry reruns all jobs up to five
                // more times.
                disposables.add(withRetry(Completable.create(emitter -> {
                    boolean result = true;
                    for (String pkgName : pkgNames) {
                        Job job = z.l1(appList.size(), pkgName);
                        result &= overlayInstaller.handleJob(job);
                    }
                    if (result)
                        emitter.onComplete();
                    else {
                        MessageException msg = new MessageException("Enable overlay package failed");
                        emitter.onError(msg);
                    }
                }), 5)
                                .subscribeOn(Schedulers.trampoline())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(ThemeApplier.this::onEnableOverlayComplete, ThemeApplier::onEnableOverlayError)
                );
            }
        } else if (applyTimedOut && !applyDone || enableOverlayDone && !applyDone) {
            applyDone(app, preApp, true);
        }
    }

    /**
     * Ends an apply once. Success stores status 4 (next to DownloadState.APPLIED), clears the
     * cache and calls finishApply. Failure stores status 2 (next to DOWNLOADED), unapplies the app
     * with its wallpaper, clears the cache, then rolls back to preApp or reports.
     */
    public final void applyDone(OrderDetail app, OrderDetail preApp, boolean isSuccess) {
        o.a.a.d.d("applyDone: success= %s, preApp is null? %s", new Object[]{isSuccess, preApp == null});
        applyDone = true;
        // Clearing disposes the polling tick and the timer so no further checkApplyJobStatus call
        // can reach this method again; the container still accepts the steps added next.
        disposables.clear();
        if (isSuccess) {
            DownloadState state = DownloadState.APPLIED;
            updateAppStatusAsync(app, 4, () -> clearCache(app.getPackageName(), this::finishApply));
        } else {
            DownloadState state = DownloadState.DOWNLOADED;
            // Both outcomes of the unapply clear the cache and end in a rollback attempt: success
            // through applyPreviousOrFail, failure through onUnapplyPreviousError.
            updateAppStatusAsync(app, 2, () -> unapply(app, true, () -> {
                clearCache(app.getPackageName(), () -> applyPreviousOrFail(preApp));
            }, error -> {
                onUnapplyPreviousError(app, preApp, error);
            }));
        }
    }

    /**
     * Rolls back by starting a fresh apply of the previous app with all apply state reset.
     */
    public final void rollbackToPreviousApp(OrderDetail app) {
        o.a.a.d.d("applyPreAppWhenFailed %s", new Object[] {app});
        // A disposed CompositeDisposable disposes anything added to it later, so it must be
        // replaced before apply adds new work.
        disposables.dispose();
        disposables.clear();
        disposables = new CompositeDisposable();
        overlayPackageNames.clear();
        enabledOverlays.clear();
        iconsPackPackage = "";
        failedPackages.clear();
        applyDone = false;
        enableOverlayStarted = false;
        enableOverlayDone = false;
        applyTimedOut = false;
        // Makes finishApply report "Apply failed, re-apply previous theme" when this rollback
        // succeeds.
        reapplyPrevious = true;
        // No previous app is passed, so if this rollback also fails, applyDone reaches
        // applyPreviousOrFail with null and reports "Apply failed" instead of rolling back again.
        apply(app, null);
    }

    public void resetIconsPack() {
        o.a.a.d.d("resetIconsPack", new Object[0]);
        IconPackStore.reset(context);
    }

    public void resetWallpaper() {
        o.a.a.d.d("resetWallpaper", new Object[0]);
        // The boolean from z.l2 decides completion; success continues the view's progress, failure
        // goes to onResetWallpaperError.
        disposables.add(Completable.create(emitter -> {
            if (z.l2(context))
                emitter.onComplete();
            else {
                Throwable throwable = new Throwable("resetWallpaper failed");
                emitter.onError(throwable);
            }
        }).subscribeOn(h.c.c0.a.c).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
            if (view != null) ((ThemeService) view).continueProgress();
        }, this::onResetWallpaperError));
    }

    /**
     * Looks up the fallback app (request type 3), loads its stored configs and resubmits its icons
     * pack as a type-2 job with no file. Nothing happens if any of the three lookups is null, and
     * the handleJob result does not reach the caller.
     */
    public final void restoreFallbackIconsPack() {
        Job job;
        AppRepositoryImpl repository = themeRepository;
        AppRequest.AppRequestBuilder builder = AppRequest.newBuilder();
        builder.type = 3;
        TypedIdParams idParams = builder.build();
        OrderDetail fallbackApp = repository.localSource.findFallbackAppView(idParams);
        if (fallbackApp != null) {
            AppRepositoryImpl repository1 = themeRepository;
            long id = fallbackApp.getId();
            AppRequest request = new AppRequest();
            request.setId(id);
            request.setType(0);
            ThemeConfigs configs = repository1.localSource.getThemeConfigs(request);
            if (configs != null && configs.getConfigs() != null && configs.getConfigs().getIconsPack() != null) {
                String iconPackPackage = configs.getConfigs().getIconsPack().getPackageName();
                job = new Job();
                // Index 0 is used here, whereas applyIconsPackByName uses the appList size for the
                // same kind of job.
                job.index = 0L;
                job.type = 2;
                job.filePath = null;
                job.packageName = iconPackPackage;
                job.status = 0;
                job.progress = 0;
                job.retries = 0;
                overlayInstaller.handleJob(job);
            }
        }
    }

    /**
     * Same as restoreFallbackIconsPack but for the active app (request type 0); used before a
     * deletion so the active theme's icons pack is restored.
     */
    public final void restoreActiveIconsPack() {
        Job job;
        AppRepositoryImpl repository = themeRepository;
        AppRequest.AppRequestBuilder builder = AppRequest.newBuilder();
        builder.type = 0;
        TypedIdParams idParams = builder.build();
        OrderDetail activeApp = repository.localSource.findActiveAppView(idParams);
        if (activeApp != null) {
            AppRepositoryImpl repository1 = themeRepository;
            long id = activeApp.getId();
            AppRequest request = new AppRequest();
            request.setId(id);
            request.setType(0);
            ThemeConfigs configs = repository1.localSource.getThemeConfigs(request);
            if (configs != null && configs.getConfigs() != null && configs.getConfigs().getIconsPack() != null) {
                String iconPackPackage = configs.getConfigs().getIconsPack().getPackageName();
                job = new Job();
                job.index = 0L;
                job.type = 2;
                job.filePath = null;
                job.packageName = iconPackPackage;
                job.status = 0;
                job.progress = 0;
                job.retries = 0;
                overlayInstaller.handleJob(job);
            }
        }
    }

    /**
     * Runs on the main thread; the next polling tick sees the flag and calls applyDone.
     */
    public void onEnableOverlayComplete() {
        o.a.a.d.d("enable overlay, complete", new Object[0]);
        enableOverlayDone = true;
    }

    public static void onEnableOverlayError(Throwable throwable) {
        o.a.a.d.d("enable overlay, error: %s", new Object[]{throwable.getMessage()});
    }

    /**
     * With resetWallpaper the app's configs are unapplied first, then its cache cleared and its
     * files deleted; without it the files are deleted directly and the applied overlays and icons
     * pack are left in place.
     */
    public void delete(OrderDetail app, boolean resetWallpaper) {
        o.a.a.d.d("delete, %s, %s", new Object[]{resetWallpaper, app});
        if (resetWallpaper)
            unapply(app, true, () -> onUnappliedForDelete(app), error -> onUnapplyForDeleteError(app, error));
        else
            deleteApp(app);
    }

    /**
     * The cache directory is removed before the view is told to continue.
     */
    public void clearCacheAndContinue(OrderDetail app) {
        clearCache(app.getPackageName(), () -> {
            if (view != null) ((ThemeService) view).continueProgress();
        });
    }

    public void clearCacheAndShowError(OrderDetail app, Throwable error) {
        error.getMessage();
        clearCache(app.getPackageName(), () -> showError(error));
    }

    public void showError(Throwable error) {
        if (view != null) {
            String message = error.getMessage();
            ((ThemeService) view).reportError(message);
        }
    }

    /**
     * Applies only the icons pack of app. A previous app first loses its icons pack, gets status 2
     * and its cache cleared before updateApplyConfigs runs. If that unapply fails, its cache is
     * cleared and ApplyRetryAction runs instead. With no previous app the outcome goes straight to
     * applyDone.
     */
    public void applyIconsPack(OrderDetail preApp, OrderDetail app) {
        if (preApp != null) {
            unapplyIconsPackAsync(preApp, () -> {
                DownloadState state = DownloadState.DOWNLOADED;
                updateAppStatusAsync(preApp, 2,
                        () -> clearCache(preApp.getPackageName(), () -> updateApplyConfigs(app,
                                new ApplyCompleteAction(this, app, preApp),
                                new ApplyConsumer(this, app, preApp))));
            }, error -> {
                clearCache(preApp.getPackageName(), new ApplyRetryAction(this, app, preApp));
            });
        } else
            updateApplyConfigs(app, () -> applyDone(app, null, true), error -> applyDone(app, null, false));
    }

    /**
     * Full unapply of preApp, including wallpaper, followed by status 2, cache clearing and
     * startReapply; ApplyErrorConsumer handles a failed unapply.
     */
    public void reapplyAfterUnapply(OrderDetail preApp, OrderDetail app) {
        if (preApp != null) {
            unapply(preApp, true, () -> {
                DownloadState state = DownloadState.DOWNLOADED;
                updateAppStatusAsync(preApp, 2,
                        () -> clearCache(preApp.getPackageName(), () -> startReapply(app, preApp)));
            }, new ApplyErrorConsumer(this, app, preApp));
        } else
            startReapply(app, preApp);
    }

    public void onWallpaperError(OrderDetail app, Throwable error) {
        error.getMessage();
        clearCache(app.getPackageName(), () -> showWallpaperError(error));
    }

    public void showWallpaperError(Throwable error) {
        if (view != null) {
            String message = error.getMessage();
            ((ThemeService) view).reportError(message);
        }
    }

    public void onUnappliedForDelete(OrderDetail app) {
        clearCache(app.getPackageName(), () -> deleteApp(app));
    }

    public void onUnapplyForDeleteError(OrderDetail app, Throwable error) {
        error.getMessage();
        // The cache is cleared before DisableAltAction runs, whatever error occurred.
        clearCache(app.getPackageName(), new DisableAltAction(this));
    }

    public void onDeleteComplete() {
        deleteDone(true);
    }

    public void clearCacheAndDelete(OrderDetail app) {
        clearCache(app.getPackageName(), () -> finishDeleteCache(app));
    }

    /**
     * Restores the active theme's icons pack before the app's files are deleted.
     */
    public void finishDeleteCache(OrderDetail app) {
        o.a.a.d.a("delete cache complete", new Object[0]);
        restoreActiveIconsPack();
        deleteApp(app);
    }

    /**
     * object is dereferenced, so it must not be null; the cache is then cleared before
     * DisableAction runs.
     */
    public void clearCacheAndDisable(OrderDetail app, Object object) {
        object.toString();
        clearCache(app.getPackageName(), new DisableAction(this));
    }

    public void onResetWallpaperError(Throwable throwable) {
        throwable.getMessage();
        if (view != null)
            ((ThemeService) view).onCopyFailure("resetWallpaper failed");
    }

    /**
     * Terminal subscriber callbacks for unapply, status and apply chains; the real follow-up work
     * sits in doOnComplete and doOnError. Supplying an error consumer keeps RxJava from routing
     * these errors to its global error handler.
     */
    public static void onUnapplySuccess() {
    }

    public static void onUnapplyError(Throwable throwable) {
        throwable.getMessage();
    }

    public static void onStatusUpdated() {
    }

    public static void onStatusUpdateError(Throwable throwable) {
        throwable.getMessage();
    }

    public static void onApplySuccess() {
    }

    public static void onApplyError(Throwable throwable) {
        throwable.getMessage();
    }

    /**
     * Rollback target when unapplying the failed app succeeded; with no previous app the view gets
     * a plain failure.
     */
    public void applyPreviousOrFail(OrderDetail preApp) {
        if (preApp != null)
            rollbackToPreviousApp(preApp);
        else if (view != null)
            ((ThemeService) view).reportError("Apply failed");
    }

    /**
     * Same rule as applyPreviousOrFail, reached when unapplying the failed app itself failed.
     */
    public void applyPreviousAfterError(OrderDetail preApp) {
        if (preApp != null)
            rollbackToPreviousApp(preApp);
        else if (view != null)
            ((ThemeService) view).reportError("Apply failed");
    }

    public void onUnapplyPreviousError(OrderDetail app, OrderDetail preApp, Throwable error) {
        error.getMessage();
        clearCache(app.getPackageName(), () -> applyPreviousAfterError(preApp));
    }

    /**
     * Submits the icons pack recorded during apply before reporting; an empty package name submits
     * nothing.
     */
    public void finishApply() {
        applyIconsPackByName(iconsPackPackage);
        if (view != null) {
            ThemeService service = (ThemeService) view;
            if (reapplyPrevious)
                service.reportError("Apply failed, re-apply previous theme");
            else
                service.continueProgress();
        }
    }

    /**
     * A null array resets through z.l2 only, ignoring its result. Otherwise index 1 holds the
     * icons-pack app and index 0 the theme app, so a non-null array needs at least two elements.
     * The icons pack is unapplied before the theme, and both success and failure of the theme
     * unapply lead to onStorageCleared.
     */
    public void clearStorage(OrderDetail[] apps) {
        o.a.a.d.d("clearStorage", new Object[0]);
        if (apps == null) {
            Completable completable = Completable.create(emitter -> {
                z.l2(context);
                emitter.onComplete();
            }).subscribeOn(h.c.c0.a.c).observeOn(AndroidSchedulers.mainThread());
            CallbackCompletableObserver observer = new CallbackCompletableObserver(this::onStorageCleared);
            completable.subscribe(observer);
            disposables.add(observer);
        } else if (apps[1] != null) {
            unapplyIconsPackThen(apps[1], () -> {
                if (apps[0] != null)
                    unapplyThen(apps[0], this::onStorageCleared, this::onStorageCleared);
                else
                    onStorageCleared();
            });
        } else if (apps[0] != null)
            unapplyThen(apps[0], this::onStorageCleared, this::onStorageCleared);
        else
            onStorageCleared();
    }

    /**
     * Stops the current progress animation. Below 100 it animates the remaining distance and
     * clears app data at the end (e.g. progress 60 passes 60 and 40). At 100 it may send the apply
     * broadcast, then calls clearApplicationUserData, which wipes this app's data and ends its
     * process; a false return reports failure.
     */
    public final void onStorageCleared() {
        if (view != null) {
            ThemeService service = (ThemeService) view;
            if (service.progressDisposable != null)
                service.progressDisposable.dispose();
            if (service.progress < 100) {
                service.startFakeProgress(service.progress, 100 - service.progress, 0L, 20L, () -> {
                    service.clearAppData();
                });
            } else {
                if (AppUtils.isPackageInstalled(service, "com.melvotor.themedefault"))
                    OverlayManagerImpl.sendApplyBroadcast(service);
                ActivityManager am = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
                if (!am.clearApplicationUserData())
                    service.finishWithFailure();
            }
        }
    }

    /**
     * Icons-pack-only variant of applyTheme: unzip, read configs, save ThemeConfigs and submit the
     * icons-pack job. There is no observeOn, so onComplete and onError run on the thread that
     * emitted.
     */
    public final void updateApplyConfigs(OrderDetail app, Action onComplete, Consumer onError) {
        disposables.add(withRetry(Completable.create(emitter -> {
            boolean result = false;
            // A failed unzip or a missing configs.json leaves result false, so the saved configs
            // are removed and an error is raised, which triggers the retries.
            if (extractTheme(app)) {
                Configs configs = readConfigs(extractDir);
                if (configs != null) {
                    ThemeConfigs themeConfigs = new ThemeConfigs();
                    themeConfigs.setId(app.getId());
                    themeConfigs.setPackageName(app.getPackageName());
                    themeConfigs.setConfigs(configs);
                    // Records where the theme archive lives so later unapply and lookup steps can
                    // find it by app id.
                    themeConfigs.setFilePath(context.getFilesDir().getPath() + "/" + app.getPackageName() + "/Obritra.theme");
                    themeRepository.saveThemeConfigs(themeConfigs);
                    result = true;

                    IconsPack iconsPack = configs.getIconsPack();
                    if (iconsPack != null) {
                        Job job;
                        // Recorded before the job runs so finishApply can submit the pack again by
                        // name once the apply completes.
                        iconsPackPackage = iconsPack.getPackageName();
                        String filePath = resolvePath(iconsPack.getFileName());
                        job = z.m1(appList.size(), iconsPack.getPackageName(), filePath);
                        result &= overlayInstaller.handleJob(job);
                    }
                }
            }
            if (result)
                emitter.onComplete();
            else {
                // A failure removes any ThemeConfigs saved for this id, so no half-applied record
                // remains.
                ThemeConfigs themeConfigs = new ThemeConfigs();
                themeConfigs.setId(app.getId());
                themeRepository.deleteThemeConfigs(themeConfigs);
                MessageException msg = new MessageException("Apply app failed, " + app.toString());
                emitter.onError(msg);
            }
        }), 5)
                .subscribeOn(h.c.c0.a.c)
                .doOnComplete(onComplete)
                .doOnError(onError)
                .subscribe());
    }

    /**
     * Synchronized so concurrent callers build and submit one job at a time. The index falls back
     * to 0 when appList is null. Clearing the name afterwards means a second call with the field's
     * value submits nothing.
     */
    public final synchronized void applyIconsPackByName(String packageName) {
        if (TextUtils.isEmpty(packageName))
            return;
        long size = appList != null ? appList.size() : 0L;

        Job job = new Job();
        job.index = size;
        job.type = 2;
        job.filePath = null;
        job.packageName = packageName;
        job.status = 0;
        job.progress = 0;
        job.retries = 0;
        overlayInstaller.handleJob(job);
        iconsPackPackage = "";
    }

    /**
     * Copies the sticker folder of the theme into STICKER_DIR/<package> through z.e0, one call per
     * entry. A theme with configs but no stickers still completes. Success clears the cache,
     * notifies sticker listeners and continues progress; failure clears the cache and reports the
     * error.
     */
    public void applySticker(OrderDetail app) {
        o.a.a.d.d("applySticker: %s", new Object[]{app});
        disposables.add(withRetry(Completable.create(emitter -> {
            boolean result = false;
            if (extractTheme(app)) {
                Configs configs = readConfigs(extractDir);
                if (configs != null) {
                    result = true;
                    Sticker sticker = configs.getStickers();
                    if (sticker != null && !TextUtils.isEmpty(sticker.getFolderName())) {
                        String stickerPath = resolvePath(sticker.getFolderName());
                        String dstPath = StoragePaths.STICKER_DIR + "/" + app.getPackageName();
                        File dstDir = new File(dstPath);
                        // mkdirs is only tried when the directory is missing, so an existing
                        // directory does not turn result false.
                        if (!dstDir.exists())
                            result &= dstDir.mkdirs();

                        File stickerDir = new File(stickerPath);
                        for (File sticker1 : stickerDir.listFiles()) {
                            result &= z.e0(context, stickerPath, dstPath, sticker1.getName());
                        }
                    }
                }
            }
            if (result)
                emitter.onComplete();
            else {
                Throwable throwable = new Throwable();
                emitter.onError(throwable);
            }
        }), 5)
                .subscribeOn(h.c.c0.a.c)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> clearCache(app.getPackageName(), () -> {
                    StickerUtils.notifyStickerUpdated();
                    if (view != null) ((ThemeService) view).continueProgress();
                }), error -> clearCache(app.getPackageName(), () -> showStickerError(error))));
    }

    public void showStickerError(Throwable error) {
        if (view != null) {
            String message = "Apply sticker error: " + error.getMessage();
            ((ThemeService) view).reportError(message);
        }
    }

    /**
     * Sets only the wallpaper, without withRetry. result starts true, so only a failed copy or set
     * call turns the step into an error. A missing archive, configs or wallpaper section completes
     * with nothing done.
     */
    public void applyWallpaper(OrderDetail app, int which) {
        o.a.a.d.d("applyWallpaper: %s", new Object[]{app});
        disposables.add(Completable.create(emitter -> {
            boolean result = true;
            if (extractTheme(app)) {
                Configs configs = readConfigs(extractDir);
                if (configs != null) {
                    Wallpaper wallpapers = configs.getWallpapers();
                    if (wallpapers != null) {
                        // checkedName throws IllegalArgumentException for a name resolving outside
                        // extractDir; Completable.create turns that into an error signal.
                        String home = checkedName(wallpapers.getHome());
                        String dstPath = context.getFilesDir().getPath() + "/live_wallpaper";
                        // A default home image is handed to z.g0 under wallpaper_home_default.png;
                        // without one, a file left from an earlier theme is deleted.
                        if (!TextUtils.isEmpty(wallpapers.getHomeImageDefault())) {
                            z.g0(extractDir, checkedName(wallpapers.getHomeImageDefault()), dstPath, "wallpaper_home_default.png");
                        } else {
                            File liveDefaultFile = new File(dstPath,
                                    "wallpaper_home_default.png");
                            if (liveDefaultFile.exists())
                                liveDefaultFile.delete();
                        }
                        if ("Gif".equalsIgnoreCase(wallpapers.getHomeType())) {
                            if (!TextUtils.isEmpty(wallpapers.getHome())) {
                                result &= z.g0(extractDir, home, dstPath, "live_wallpaper.gif");
                                if (result)
                                    z.g(context, AnimationWallpaperService.class,
                                            which);
                            }
                        } else if ("Video".equalsIgnoreCase(wallpapers.getHomeType())) {
                            if (!TextUtils.isEmpty(wallpapers.getHome())) {
                                result &= z.g0(extractDir, home, dstPath, "live_wallpaper.mp4");
                                if (result)
                                    z.g(context, VideoLiveWallpaperService.class, which);
                            }
                        } else {
                            if (!TextUtils.isEmpty(wallpapers.getHome())) {
                                // which 0, 1 and 2 pass 1, 2 and -1 to z.q2; any other which
                                // leaves result true and sets nothing.
                                if (which == 0)
                                    result &= z.q2(context, resolvePath(wallpapers.getHome()), 1);
                                else if (which == 1)
                                    result &= z.q2(context, resolvePath(wallpapers.getHome()), 2);
                                else if (which == 2)
                                    result &= z.q2(context, resolvePath(wallpapers.getHome()), -1);
                            } else {
                                // With no home image the lock image is used, with the same mapping
                                // of which.
                                if (which == 0)
                                    result &= z.q2(context, resolvePath(wallpapers.getLock()), 1);
                                else if (which == 1)
                                    result &= z.q2(context, resolvePath(wallpapers.getLock()), 2);
                                else if (which == 2)
                                    result &= z.q2(context, resolvePath(wallpapers.getLock()), -1);
                            }
                        }
                    }
                }
            }
            if (result)
                emitter.onComplete();
            else {
                emitter.onError(new Throwable("Set wallpaper failed"));
            }
        })       .subscribeOn(h.c.c0.a.c).observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> clearCache(app.getPackageName(), () -> {
                    if (view != null) ((ThemeService) view).continueProgress();
                }), error -> onWallpaperError(app, error)));
    }

    /**
     * Live-wallpaper-only variant that signals the caller's emitter directly. Only Gif and Video
     * home types with a non-empty home entry do any work; anything else completes unchanged.
     */
    public void setLiveWallpaper(OrderDetail app, int which, CompletableEmitter emitter) {
        boolean result = true;
        if (extractTheme(app)) {
            Configs configs = readConfigs(extractDir);
            if (configs != null) {
                Wallpaper wallpapers = configs.getWallpapers();
                if (wallpapers != null && !TextUtils.isEmpty(wallpapers.getHome())) {
                    String home = checkedName(wallpapers.getHome());
                    String dstPath = context.getFilesDir().getPath() + "/live_wallpaper";
                    if (!TextUtils.isEmpty(wallpapers.getHomeImageDefault())) {
                        z.g0(extractDir, checkedName(wallpapers.getHomeImageDefault()), dstPath, "wallpaper_home_default.png");
                    } else {
                        File liveDefaultFile = new File(dstPath,
                                "wallpaper_home_default.png");
                        if (liveDefaultFile.exists())
                            liveDefaultFile.delete();
                    }
                    if ("Gif".equalsIgnoreCase(wallpapers.getHomeType())) {
                        result &= z.g0(extractDir, home, dstPath,
                                "live_wallpaper.gif");
                        if (result)
                            z.g(context, AnimationWallpaperService.class, which);
                    } else if ("Video".equalsIgnoreCase(wallpapers.getHomeType())) {
                        result &= z.g0(extractDir, home, dstPath,
                                "live_wallpaper.mp4");
                        if (result)
                            z.g(context, VideoLiveWallpaperService.class, which);
                    }
                }
            }
        }
        if (result)
            emitter.onComplete();
        else
            emitter.onError(new Throwable("Set wallpaper failed"));
    }

    /**
     * Reads the existing AppState by id or starts a new one, overwrites status and package name,
     * saves it and completes on the calling thread.
     */
    public void updateAppStatus(OrderDetail app, int downloaded, CompletableEmitter emitter) {
        AppRepositoryImpl repository = themeRepository;
        AppRequest.AppRequestBuilder builder = AppRequest.newBuilder();
        builder.id = app.getId();
        AppState state = repository.getAppState(builder.build());
        if (state == null)
            state = new AppState();
        state.setId(app.getId());
        state.setStatus(downloaded);
        state.setPackageName(app.getPackageName());
        themeRepository.saveAppState(state);
        emitter.onComplete();
    }

    /**
     * Both subscribe and observe use the same scheduler, so onComplete runs on that scheduler
     * rather than on the main thread.
     */
    public final void deleteDirAsync(String dirPath, Action onComplete) {
        Completable completable = Completable.create(emitter -> {
            deleteRecursive(new File(dirPath));
            emitter.onComplete();
        })
                .subscribeOn(h.c.c0.a.c)
                .observeOn(h.c.c0.a.c);
        // The observer is added to disposables so applyDone's clear or a rollback cancels a
        // pending deletion and its callback.
        CallbackCompletableObserver observer = new CallbackCompletableObserver(onComplete);
        completable.subscribe(observer);
        disposables.add(observer);
    }

    /**
     * A null array resets icons pack and wallpaper separately, each reporting to the view itself.
     * Otherwise the theme at index 0 is unapplied first and the icons pack at index 1 after it; a
     * failed theme unapply ends with resetThemeDone(false) and skips the icons pack.
     */
    public void resetTheme(OrderDetail[] apps) {
        o.a.a.d.d("resetTheme: %s", (Object[]) apps);
        if (apps == null) {
            resetIconsPack();
            resetWallpaper();
            return;
        }
        if (apps[0] != null) {
            unapplyThen(apps[0], () -> {
                if (apps[1] != null)
                    unapplyIconsPackThen(apps[1], new EnableAction(this));
                else
                    resetThemeDone(true);
            }, () -> resetThemeDone(false));
        } else {
            // With no theme app, the icons pack is unapplied and the reset succeeds whether or not
            // that unapply succeeded.
            unapplyIconsPackThen(apps[1], () -> resetThemeDone(true));
        }
    }

    public final void resetThemeDone(boolean isSuccess) {
        if (isSuccess) {
            if (view != null)
                ((ThemeService) view).continueProgress();
        } else {
            if (view != null)
                ((ThemeService) view).reportError("resetThemeDone failed");
        }
    }

    /**
     * Every path ends with the icons pack reset and, when a view is present, continued progress;
     * with an icons-pack app at index 1 its pack is unapplied first.
     */
    public void resetThemeIconsPack(OrderDetail[] apps) {
        if (apps == null) {
            resetIconsPack();
            if (view == null) return;
        } else {
            if (apps[1] != null) {
                unapplyIconsPackThen(apps[1], () -> {
                    resetIconsPack();
                    resetThemeDone(true);
                });
                return;
            }
            resetIconsPack();
            if (view == null) return;
        }
        ((ThemeService) view).continueProgress();
    }

    /**
     * Both subscriptions go into disposables, so applyDone's clear stops them together.
     */
    public final void checkApplyJobs(OrderDetail app, OrderDetail preApp) {
        o.a.a.d.d("checkApplyJobStatus", new Object[0]);
        // poll the job status every second
        disposables.add(Flowable.interval(1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.single())
                .observeOn(Schedulers.single())
                .subscribe(param -> checkApplyJobStatus(app, preApp, param), error -> {
                }, () -> {
                }, FlowableInternalHelper.RequestMax.INSTANCE));
        // mark the apply as timed out after 20 seconds
        disposables.add(Completable.timer(20L, TimeUnit.SECONDS, Schedulers.computation())
                .subscribeOn(Schedulers.trampoline())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.trampoline())
                .observeOn(Schedulers.trampoline())
                .subscribe(() -> {
                    // Set whether the timer completes or errors; the next polling tick then calls
                    // applyDone.
                    applyTimedOut = true;
                }, throwable -> applyTimedOut = true));
    }

    /**
     * Unzips <filesDir>/<package>/Obritra.theme into <cacheDir>/<package>. The return value of
     * unzip decides whether the caller goes on.
     */
    public final boolean extractTheme(OrderDetail app) {
        // Example: package "p" reads filesDir/p/Obritra.theme and unpacks it into cacheDir/p, the
        // same directory clearCache later deletes.
        String themeFile = context.getFilesDir().getPath() + "/" + app.getPackageName() + "/" + "Obritra" + ".theme";
        // Overwritten on every call, so resolvePath and readConfigs afterwards use the directory
        // of the app extracted last.
        extractDir = context.getCacheDir().getPath() + "/" + app.getPackageName();

        return ZipExtractor.unzip(themeFile, extractDir);
    }

    /**
     * Marks the app as applying, unapplies the previous theme if there is one, then applies the app.
     */
    public void apply(OrderDetail app, OrderDetail preApp) {
        o.a.a.d.d("apply, app: %s", new Object[]{app});
        DownloadState applying = DownloadState.APPLYING;
        // Status 3 (next to DownloadState.APPLYING) is stored before anything else. The previous
        // app is unapplied, set to status 2 and its cache cleared before startApply runs.
        updateAppStatusAsync(app, 3, () -> {
            if (preApp != null) {
                unapply(preApp, true, () -> {
                            DownloadState state = DownloadState.DOWNLOADED;
                            updateAppStatusAsync(preApp, 2, () ->
                                    clearCache(preApp.getPackageName(), () -> startApply(app, preApp)));
                        },
                        error -> {
                            // A failed unapply of the previous app still clears its cache and then
                            // hands off to ApplyAction.
                            clearCache(preApp.getPackageName(), new ApplyAction(this, app, preApp));
                        });
            } else
                startApply(app, preApp);
        });
    }

    /**
     * On success the polling and timeout start; on failure applyDone ends the apply
     * unsuccessfully, which leads to rollback.
     */
    public final void startApply(OrderDetail app, OrderDetail preApp) {
        applyTheme(app, () -> checkApplyJobs(app, preApp), throwable -> applyDone(app, preApp, false));
    }

    public final void startReapply(OrderDetail app, OrderDetail preApp) {
        applyTheme(app, () -> checkApplyJobs(app, preApp), throwable -> applyDone(app, preApp, false));
    }

    /**
     * Success sets status 2, clears the cache and runs onComplete1; failure only clears the cache
     * and runs onComplete2, leaving the status unchanged.
     */
    public final void unapplyThen(OrderDetail app, Action onComplete1, Action onComplete2) {
        unapply(app, true, () -> {
            DownloadState state = DownloadState.DOWNLOADED;
            updateAppStatusAsync(app, 2, () ->
                    clearCache(app.getPackageName(), onComplete1));
        }, error -> {
            clearCache(app.getPackageName(), onComplete2);
        });
    }

    /**
     * The same onComplete runs after success and after failure, so callers go on either way; the
     * status becomes 2 only on success.
     */
    public final void unapplyIconsPackThen(final OrderDetail baseApp, Action onComplete) {
        unapplyIconsPackAsync(baseApp, () -> {
            DownloadState state = DownloadState.DOWNLOADED;
            updateAppStatusAsync(baseApp, 2, () -> clearCache(baseApp.getPackageName(), onComplete));
        }, error -> clearCache(baseApp.getPackageName(), onComplete));
    }

    /**
     * Retried up to five more times; there is no observeOn, so onComplete and onError run on the
     * emitting thread.
     */
    public final void unapplyIconsPackAsync(final OrderDetail baseApp, Action onComplete, Consumer onError) {
        disposables.add(withRetry(Completable.create(emitter -> unapplyIconsPack(baseApp, emitter)), 5).subscribeOn(h.c.c0.a.c).doOnComplete(onComplete).doOnError(onError).subscribe());
    }

    /**
     * Deletes children before their parent, since a directory must be empty to delete; delete
     * results are not checked.
     */
    public final void deleteRecursive(File dir) {
        o.a.a.d.a("deleteRecursive", new Object[0]);
        if (dir != null && dir.exists()) {
            if (dir.isDirectory()) {
                for (File child : dir.listFiles())
                    deleteRecursive(child);
            }
            dir.delete();
        }
    }

    /**
     * Runs unapplyConfigs with retries off the main thread and calls onComplete or onError on the
     * main thread, as doOnComplete and doOnError sit after observeOn.
     */
    public final void unapply(OrderDetail app, boolean unsetWallpaper, Action onComplete, Consumer<Throwable> onError) {
        o.a.a.d.d("unapply, unsetWallpaper: %s", new Object[]{unsetWallpaper});
        disposables.add(withRetry(Completable.create(emitter -> unapplyConfigs(app, unsetWallpaper, emitter)), 5)
                .subscribeOn(h.c.c0.a.c)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(onComplete)
                .doOnError(onError)
                .subscribe(ThemeApplier::onUnapplySuccess, ThemeApplier::onUnapplyError));
    }

    /**
     * doOnComplete sits before subscribeOn and observeOn in the chain, so onComplete runs on the
     * worker thread where the status was saved, not on the main thread.
     */
    public final void updateAppStatusAsync(OrderDetail app, int downloaded, Action onComplete) {
        disposables.add(Completable.create(emitter -> updateAppStatus(app, downloaded,
                emitter)).doOnComplete(onComplete)
                .subscribeOn(h.c.c0.a.c)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ThemeApplier::onStatusUpdated, ThemeApplier::onStatusUpdateError));
    }

    /**
     * Unzips the theme, saves its configs and submits every job it names; &= keeps running later
     * jobs after one fails, but any failure makes the whole attempt an error.
     * subscribeOn(Schedulers.trampoline()) runs the body on the subscribing thread, and each retry
     * repeats every step.
     */
    public final void applyTheme(OrderDetail app, Action onComplete, Consumer onError) {
        disposables.add(withRetry(Completable.create(emitter -> {
            boolean result = false;
            if (extractTheme(app)) {
                Configs configs = readConfigs(extractDir);
                if (configs != null) {
                    ThemeConfigs themeConfigs = new ThemeConfigs();
                    themeConfigs.setId(app.getId());
                    themeConfigs.setPackageName(app.getPackageName());
                    themeConfigs.setConfigs(configs);
                    themeConfigs.setFilePath(context.getFilesDir().getPath() + "/"
                            + app.getPackageName() + "/Obritra.theme");
                    themeRepository.saveThemeConfigs(themeConfigs);
                    result = true;
                    // Overlays are only installed when the themedefault package is present;
                    // otherwise overlayPackageNames stays empty and the enable check passes at
                    // once.
                    if (configs.getOverlayPackages() != null && isThemeDefaultInstalled(context)) {
                        for (OverlayPackage overlay : configs.getOverlayPackages()) {
                            overlayPackageNames.add(overlay.getOverlayPackage());
                            String filePath = resolvePath(overlay.getFileName());
                            Job job = z.m1(appList.size(), overlay.getOverlayPackage(),
                                    filePath);
                            result &= overlayInstaller.handleJob(job);
                        }
                    }
                    IconsPack iconsPack = configs.getIconsPack();
                    if (iconsPack != null) {
                        iconsPackPackage = iconsPack.getPackageName();
                        String filePath = resolvePath(iconsPack.getFileName());
                        Job job = z.m1(appList.size(), iconsPack.getPackageName(),
                                filePath);
                        result &= overlayInstaller.handleJob(job);
                    } else {
                        // A theme without its own icons pack resets the icons pack instead of
                        // keeping the previous one.
                        IconPackStore.reset(context);
                    }
                    Sticker sticker = configs.getStickers();
                    if (sticker != null && !TextUtils.isEmpty(sticker.getFolderName())) {
                        String stickerPath = resolvePath(sticker.getFolderName());
                        Job job = z.c1(appList.size(), app.getPackageName(), stickerPath);
                        result &= overlayInstaller.handleJob(job);
                        // Listeners are notified only when every job so far, not only the sticker
                        // job, has succeeded.
                        if (result)
                            StickerUtils.notifyStickerUpdated();
                    }
                    Wallpaper wallpapers = configs.getWallpapers();
                    if (wallpapers != null) {
                        String home = checkedName(wallpapers.getHome());
                        String dstPath = context.getFilesDir().getPath() + "/live_wallpaper";
                        // For Gif and Video the home entry goes to live_wallpaper.gif or .mp4
                        // through z.g0. A theme with no lock entry calls z.f with 2; one with a
                        // lock entry calls z.f with 0 and submits a z.x1 job for the lock image
                        // with 2.
                        if ("Gif".equalsIgnoreCase(wallpapers.getHomeType())) {
                            if (!TextUtils.isEmpty(wallpapers.getHome())) {
                                if (!TextUtils.isEmpty(wallpapers.getHomeImageDefault())) {
                                    z.g0(extractDir, checkedName(wallpapers.getHomeImageDefault()), dstPath, "wallpaper_home_default.png");
                                } else {
                                    File liveDefaultFile = new File(dstPath,
                                            "wallpaper_home_default.png");
                                    if (liveDefaultFile.exists())
                                        liveDefaultFile.delete();
                                }
                                result &= z.g0(extractDir, home, dstPath, "live_wallpaper.gif");
                                if (result) {
                                    if (TextUtils.isEmpty(wallpapers.getLock())) {
                                        z.f(context, AnimationWallpaperService.class, 2);
                                    } else { // have both home and lock
                                        z.f(context, AnimationWallpaperService.class, 0);
                                        String lockPath = resolvePath(wallpapers.getLock());
                                        Job job = z.x1(appList.size(), lockPath, 2);
                                        result &= overlayInstaller.handleJob(job);
                                    }
                                }
                            }
                        } else if ("Video".equalsIgnoreCase(wallpapers.getHomeType())) {
                            if (!TextUtils.isEmpty(wallpapers.getHome())) {
                                if (!TextUtils.isEmpty(wallpapers.getHomeImageDefault())) {
                                    z.g0(extractDir, checkedName(wallpapers.getHomeImageDefault()), dstPath, "wallpaper_home_default.png");
                                } else {
                                    File liveDefaultFile = new File(dstPath,
                                            "wallpaper_home_default.png");
                                    if (liveDefaultFile.exists())
                                        liveDefaultFile.delete();
                                }
                                result &= z.g0(extractDir, home, dstPath,
                                        "live_wallpaper.mp4");
                                if (result) {
                                    if (TextUtils.isEmpty(wallpapers.getLock())) {
                                        z.f(context, VideoLiveWallpaperService.class,
                                                2);
                                    } else { // have both home and lock
                                        z.f(context, VideoLiveWallpaperService.class, 0);
                                        String lockPath = resolvePath(wallpapers.getLock());
                                        Job job = z.x1(appList.size(), lockPath, 2);
                                        result &= overlayInstaller.handleJob(job);
                                    }
                                }
                            }
                        } else {
                            // For other home types the lock image is submitted with 2 and the home
                            // image with 1, each only when its entry is non-empty.
                            if (!TextUtils.isEmpty(wallpapers.getLock())) {
                                String lockPath = resolvePath(wallpapers.getLock());
                                Job job = z.x1(appList.size(), lockPath, 2);
                                result &= overlayInstaller.handleJob(job);
                            }
                            if (!TextUtils.isEmpty(wallpapers.getHome())) {
                                String homePath = resolvePath(wallpapers.getHome());
                                Job job = z.x1(appList.size(), homePath, 1);
                                result &= overlayInstaller.handleJob(job);
                            }
                        }
                    }
                }
            }
            if (result)
                emitter.onComplete();
            else {
                // A failure removes the ThemeConfigs just saved, so a failed theme leaves no
                // stored configs.
                ThemeConfigs themeConfigs = new ThemeConfigs();
                themeConfigs.setId(app.getId());
                themeRepository.deleteThemeConfigs(themeConfigs);
                MessageException msg = new MessageException("Apply app failed, " + app.toString());
                emitter.onError(msg);
            }
        }), 5)
                .subscribeOn(Schedulers.trampoline())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(onComplete)
                .doOnError(onError)
                .subscribe(ThemeApplier::onApplySuccess, ThemeApplier::onApplyError));
    }

    /**
     * Deletes the package's files directory, then checks that the theme archive is gone before
     * removing its AppState, LocalApp and ThemeConfigs; success notifies sticker listeners and
     * continues progress.
     */
    public void deleteThemeAsync(OrderDetail app) {
        disposables.add(withRetry(Completable.create(emitter -> {
            deleteRecursive(new File(context.getFilesDir().getPath() + "/"
                    + app.getPackageName()));
            String packageFile = context.getFilesDir().getPath() + "/" + app.getPackageName() + "/" + "Obritra" + ".theme";
            File file = new File(packageFile);
            if (!file.exists()) {
                AppState state = new AppState();
                state.setId(app.getId());
                themeRepository.deleteAppState(state);
                LocalApp localApp = new LocalApp(app);
                themeRepository.deleteLocalApp(localApp);
                ThemeConfigs themeConfigs = new ThemeConfigs();
                themeConfigs.setId(app.getId());
                themeRepository.deleteThemeConfigs(themeConfigs);
                emitter.onComplete();
            } else {
                Throwable throwable = new Throwable("Delete wallpaper failed");
                emitter.onError(throwable);
            }
        }), 5)
                .subscribeOn(h.c.c0.a.c)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    if (view != null) ((ThemeService) view).continueProgress();
                    StickerUtils.notifyStickerUpdated();
                }, error -> {
                    if (view != null) {
                        String message = "Delete sticker error: " + error.getMessage();
                        ((ThemeService) view).onCopyFailure(message);
                    }
                }));
    }

    /**
     * Same removal as deleteThemeAsync, reporting through deleteDone. doOnError sits after the
     * retries, so deleteDone(false) fires once when all six attempts have failed.
     */
    public final void deleteApp(OrderDetail app) {
        o.a.a.d.a("delete, app: %s", new Object[]{app});
        disposables.add(withRetry(Completable.create(emitter -> {
            deleteRecursive(new File(context.getFilesDir().getPath() + "/"
                    + app.getPackageName()));
            String packageFile = context.getFilesDir().getPath() + "/" + app.getPackageName() + "/" + "Obritra" + ".theme";
            File file = new File(packageFile);
            if (!file.exists()) {
                AppState state = new AppState();
                state.setId(app.getId());
                themeRepository.deleteAppState(state);
                LocalApp localApp = new LocalApp(app);
                themeRepository.deleteLocalApp(localApp);
                ThemeConfigs themeConfigs = new ThemeConfigs();
                themeConfigs.setId(app.getId());
                themeRepository.deleteThemeConfigs(themeConfigs);
                emitter.onComplete();
            } else {
                Throwable throwable = new Throwable("Delete wallpaper failed");
                emitter.onError(throwable);
            }
        }), 5)
                .subscribeOn(h.c.c0.a.c)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(error -> deleteDone(false))
                .subscribe(ThemeApplier.this::onDeleteComplete, ThemeApplier::onDeleteError));
    }

    public static void onDeleteError(Throwable error) {
        error.getMessage();
    }

    public final void deleteDone(boolean isSuccess) {
        if (isSuccess) {
            if (view != null) ((ThemeService) view).continueProgress();
        } else {
            if (view != null) ((ThemeService) view).reportError("Delete failed");
        }
    }

    /**
     * Undoes a stored theme: per overlay it submits a z.h1 job then a z.E1 job, submits z.E1 for
     * the icons pack, restores the fallback icons pack, and submits wallpaper and sticker jobs. An
     * app with no stored configs completes with nothing to do.
     */
    public void unapplyConfigs(OrderDetail app, boolean resetWallpaper, CompletableEmitter emitter) {
        AppRepositoryImpl repository = themeRepository;
        long id = app.getId();
        AppRequest request = new AppRequest();
        request.setId(id);
        request.setType(0);
        ThemeConfigs themeConfigs = repository.getThemeConfigs(request);
        boolean result = true;
        if (themeConfigs != null) {
            Job job;
            Configs configs = themeConfigs.getConfigs();
            if (configs != null) {
                if (configs.getOverlayPackages() != null) {
                    for (OverlayPackage overlay : configs.getOverlayPackages()) {
                        job = z.h1(appList.size(), overlay);
                        result &= overlayInstaller.handleJob(job);
                        Job uninstallJob = z.E1(appList.size(), overlay.getOverlayPackage());
                        result &= overlayInstaller.handleJob(uninstallJob);
                    }
                }
                IconsPack iconsPack = configs.getIconsPack();
                if (iconsPack != null) {
                    job = z.E1(appList.size(), iconsPack.getPackageName());
                    result &= overlayInstaller.handleJob(job);
                }
                // Runs whenever configs exist, whether or not the theme had an icons pack.
                restoreFallbackIconsPack();
                // The wallpaper job is only submitted when the caller asks for it; every caller in
                // this class passes true.
                if (resetWallpaper) {
                    job = z.w1(appList.size());
                    result &= overlayInstaller.handleJob(job);
                }
                Sticker sticker = configs.getStickers();
                if (sticker != null && !TextUtils.isEmpty(sticker.getFolderName())) {
                    String dstPath = StoragePaths.STICKER_DIR + "/" + app.getPackageName();
                    job = z.v1(appList.size(), app.getPackageName(), dstPath);
                    result &= overlayInstaller.handleJob(job);
                    // Listeners are notified after the sticker job whatever its result.
                    StickerUtils.notifyStickerUpdated();
                }
            }
            // The record is removed even when some job failed, before the result decides between
            // completion and error.
            themeConfigs.setId(app.getId());
            themeRepository.deleteThemeConfigs(themeConfigs);
        }
        if (result)
            emitter.onComplete();
        else {
            MessageException msg = new MessageException("Unapply failed, " + app.toString());
            emitter.onError(msg);
        }
    }

    /**
     * Removes only the icons pack, yet deletes the whole ThemeConfigs record for the app.
     */
    public void unapplyIconsPack(OrderDetail app, CompletableEmitter emitter) {
        Job job;
        AppRepositoryImpl repository = themeRepository;
        long id = app.getId();
        AppRequest request = new AppRequest();
        request.setId(id);
        request.setType(0);
        ThemeConfigs themeConfigs = repository.getThemeConfigs(request);
        boolean result = true;
        if (themeConfigs != null) {
            Configs configs = themeConfigs.getConfigs();
            if (configs != null) {
                IconsPack iconsPack = configs.getIconsPack();
                if (iconsPack != null) {
                    job = z.E1(appList.size(), iconsPack.getPackageName());
                    result &= overlayInstaller.handleJob(job);
                }
            }
            themeConfigs.setId(app.getId());
            themeRepository.deleteThemeConfigs(themeConfigs);
        }
        if (result)
            emitter.onComplete();
        else {
            MessageException msg = new MessageException("Unapply failed, " + app.toString());
            emitter.onError(msg);
        }
    }

    public final void clearCache(String packageName, Action onComplete) {
        // Matches the extractDir that extractTheme builds for the same package.
        deleteDirAsync(context.getCacheDir() + "/" + packageName, onComplete);
    }

    /**
     * Uses the context argument rather than the field.
     */
    public final boolean isThemeDefaultInstalled(Context context) {
        return AppUtils.isPackageInstalled(context, "com.melvotor.themedefault");
    }

    /**
     * retry(n) resubscribes up to n times after an error, so 5 allows up to six runs; the created
     * Completable's body runs again on each.
     */
    public final Completable withRetry(Completable completable, int retryCount) {
        return completable.retry(retryCount);
    }

    /**
     * Example: extractDir /c/p and "img/a.png" give /c/p/img/a.png after checkedName accepts the
     * name.
     */
    public final String resolvePath(String fileName) {
        return extractDir + "/" + checkedName(fileName);
    }

    /**
     * Resolves extractDir and the entry to canonical paths and accepts only the base itself or
     * paths inside it. Example: "img/a.png" is returned unchanged, while "../x" resolves outside
     * the base and throws. A null name is returned as null without checking.
     */
    private String checkedName(String fileName) {
        if (fileName == null)
            return null;
        try {
            File base = new File(extractDir).getCanonicalFile();
            File target = new File(base, fileName).getCanonicalFile();
            // Appending the separator keeps a sibling such as /c/p2 from passing as inside /c/p.
            if (!target.equals(base) && !target.getPath().startsWith(base.getPath() + File.separator))
                throw new IllegalArgumentException("Invalid theme entry: " + fileName);
        } catch (IOException e) {
            // Canonicalising can fail with IOException; it is rethrown as the same
            // IllegalArgumentException so callers see one kind of error.
            throw new IllegalArgumentException("Invalid theme entry: " + fileName, e);
        }
        return fileName;
    }

    /**
     * Returns null only when configs.json is missing; other read or JSON parse exceptions
     * propagate to the caller's emitter.
     */
    public final Configs readConfigs(String configDir) {
        Configs configs = null;
        try {
            FileInputStream stream = new FileInputStream(configDir + "/configs.json");
            InputStreamReader reader = new InputStreamReader(stream);
            Gson parser = new Gson();
            configs = parser.fromJson(reader, Configs.class);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return configs;
    }

    // The names ThemeService, PackageChangeReceiver and the job callbacks call these steps by.

    public void resetThemeAndIcons(OrderDetail[] apps) {
        resetThemeIconsPack(apps);
    }

    public void onLiveWallpaperApplied(OrderDetail app) {
        clearCacheAndContinue(app);
    }

    public void onLiveWallpaperFailed(OrderDetail app, Throwable error) {
        onWallpaperError(app, error);
    }

    public final void deleteFolder(String dirPath, Action onComplete) {
        deleteDirAsync(dirPath, onComplete);
    }

    public void onStickerRemoved(OrderDetail app) {
        deleteThemeAsync(app);
    }

    public final void updateStatus(OrderDetail app, int status, Action onComplete) {
        updateAppStatusAsync(app, status, onComplete);
    }

    public void installIconsPack(OrderDetail preApp, OrderDetail app) {
        applyIconsPack(preApp, app);
    }

    public void installPreview(OrderDetail preApp, OrderDetail app) {
        reapplyAfterUnapply(preApp, app);
    }

    public void deleteAppWithWallpaper(OrderDetail app, boolean resetWallpaper) {
        delete(app, resetWallpaper);
    }

    public void finishDeleteCacheAsync(OrderDetail app) {
        clearCacheAndDelete(app);
    }

    /**
     * object is dereferenced by clearCacheAndDisable, so it must not be null.
     */
    public void onUnknownResult(OrderDetail app, Object object) {
        clearCacheAndDisable(app, object);
    }

    public final void finishDelete(boolean isSuccess) {
        deleteDone(isSuccess);
    }

    public final void finishResetTheme(boolean isSuccess) {
        resetThemeDone(isSuccess);
    }

    /**
     * An empty or null name submits nothing.
     */
    public final void recordIconsPack(String packageName) {
        applyIconsPackByName(packageName);
    }

    /**
     * Declares no methods; the view field is typed by it, but every use casts to ThemeService.
     */
    public interface ThemeView {

    }
}
