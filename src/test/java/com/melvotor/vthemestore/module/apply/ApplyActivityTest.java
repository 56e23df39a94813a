/*
 * Robolectric tests of applying, resetting and deleting downloaded items through ApplyActivity and
 * ThemeService on a simulated device. Overlays go to a test OverlayService, icon packs to
 * LauncherSettingsProvider's static iconPack, wallpapers to the shadow WallpaperManager, and
 * installs and uninstalls to the shadow PackageInstaller. downloaded writes the server's package
 * and a status-2 state the way a finished download leaves them. run starts ApplyActivity, builds
 * ThemeService from the intent it sent, and marks each committed install session successful until
 * the activity finishes. Home-screen helpers find list items by their text, to tap them or read
 * their applied mark. Applying moves an item to status 4, and unapplying returns it to 2.
 */
package com.melvotor.vthemestore.module.apply;

import static com.melvotor.vthemestore.AppStart.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.LauncherSettingsProvider;
import com.android.server.om.OverlayService;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.melvotor.themestore.R;
import com.melvotor.vthemestore.AppStart;
import com.melvotor.vthemestore.core.data.model.common.App;
import com.melvotor.vthemestore.core.data.model.common.AppState;
import com.melvotor.vthemestore.core.data.model.common.LocalApp;
import com.melvotor.vthemestore.core.manager.ThemeService;
import com.melvotor.vthemestore.core.manager.live.AnimationWallpaperService;
import com.melvotor.vthemestore.core.manager.live.VideoLiveWallpaperService;
import com.melvotor.vthemestore.module.detail.DetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageInstaller;
import org.robolectric.shadows.ShadowSigningInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import app.job.OverlayManagerImpl;
import app.list.presenter.AppRepositoryImpl;
import app.ralvomex.wallet.StoragePaths;
import store.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class ApplyActivityTest {
    /** The signer of the store's packages and of the device's reference packages. */
    static final Signature STORE = new Signature("0a0b0c0d");
    /**
     * JUnit builds a new instance for every test, so each test gets its own server. stop shuts it
     * down.
     */
    private final StoreServer server = StoreServer.start(0);
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Installed into OverlayManagerImpl.instance by device, so every overlay call the app makes
     * lands here. Its enabled set is what the assertions read.
     */
    private final OverlayService overlays = new OverlayService();
    /**
     * Ids of install sessions already marked successful. Each session is completed only once, even
     * across several run calls in one test.
     */
    private final Set<Integer> committed = new HashSet<>();

    @Before
    public void device() {
        AppStart.reset();
        // Points the app at this test's server.
        System.setProperty("store.url", server.baseUrl());
        OverlayManagerImpl.instance = overlays;
        // Registers the launcher's provider under its authority, so the app's icon-pack writes
        // reach LauncherSettingsProvider.
        Robolectric.setupContentProvider(LauncherSettingsProvider.class, LauncherSettingsProvider.AUTHORITY);
        // The store ships on the device as a privileged app, which may set live wallpapers.
        shadowOf(context).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
        // Installs both reference packages with STORE as their signer. signed then gives a
        // package's APKs either this signer or another, to test a match and a mismatch.
        for (String reference : new String[]{"com.melvotor.themedesign", "com.melvotor.themedefault"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = reference;
            // The SigningInfo is created through Robolectric's Shadow and given its signatures
            // through ShadowSigningInfo.
            info.signingInfo = Shadow.newInstanceOf(SigningInfo.class);
            ((ShadowSigningInfo) Shadow.extract(info.signingInfo)).setSignatures(new Signature[]{STORE});
            shadowOf(context.getPackageManager()).installPackage(info);
        }
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("store.url");
        OverlayManagerImpl.instance = null;
    }

    /** What the download leaves: the server's package in the item's folder and its state DOWNLOADED. */
    App downloaded(long id, int type, String pkg, Signature signer) throws Exception {
        App app = new App(id);
        app.setType(type);
        app.setName(pkg);
        app.setPackageName(pkg);
        // Uses the same folder and file name, files/<pkg>/Obritra.theme, that DownloadService
        // writes.
        File dir = new File(context.getFilesDir(), pkg);
        dir.mkdirs();
        Files.write(new File(dir, "Obritra.theme").toPath(), served(id));
        AppState state = new AppState();
        state.setId(id);
        state.setStatus(2);
        state.setPackageName(pkg);
        state.setName(pkg);
        AppRepositoryImpl repository = AppRepositoryImpl.getInstance(context);
        // Both rows are saved on a separate thread, because Room refuses the main thread.
        io(() -> {
            repository.saveAppState(state);
            repository.saveLocalApp(new LocalApp(app));
        });
        signed(pkg, signer);
        return app;
    }

    byte[] served(long id) throws Exception {
        // The server serves each item's package at files/package/<id>.theme.
        try (InputStream in = new URL(server.baseUrl() + "files/package/" + id + ".theme").openStream()) {
            return in.readAllBytes();
        }
    }

    /** The APKs a package carries, as the device's package parser reads them once unpacked. */
    void signed(String pkg, Signature signer) {
        // For the two APK paths under cache/<pkg>, where the package is unpacked,
        // getPackageArchiveInfo will now report the given signer.
        for (String apk : new String[]{"overlays/systemui.apk", "icons/iconspack.apk"}) {
            PackageInfo info = new PackageInfo();
            info.signatures = new Signature[]{signer};
            shadowOf(context.getPackageManager()).setPackageArchiveInfo(
                    context.getCacheDir().getPath() + "/" + pkg + "/" + apk, info);
        }
    }

    /** Opens the activity the device resolves the intent to, as another app or the system starts it. */
    Activity open(Intent intent) throws Exception {
        // Resolving through the package manager lets the manifest decide which activity class
        // handles the intent.
        String name = context.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }

    /** Taps the shown dialog's OK. */
    static void confirm() {
        // button1 is the dialog's positive button. The idle lets the click's work run.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The started app's screen on the home's tab, once it shows the named item. */
    View home(int tab, String name) throws Exception {
        Activity home = AppStart.launch(server);
        ((BottomNavigationView) home.findViewById(R.id.nav_bar_bottom_main)).setSelectedItemId(tab);
        shadowOf(Looper.getMainLooper()).idle();
        View screen = home.getWindow().getDecorView();
        // Waits until the tab's list shows an item with the name.
        idleUntil(() -> item(screen, name) != null);
        return screen;
    }

    /** Taps the named item of the home's tab; returns the screen it starts, none where a dialog asks first. */
    Intent tap(int tab, String name) throws Exception {
        View item = item(home(tab, name), name);
        // Clears earlier started activities, so the returned intent is the one this tap started.
        // It is null when the tap opened a dialog instead.
        shadowOf(context).clearNextStartedActivities();
        item.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(context).getNextStartedActivity();
    }

    /** The job that the home's Default item on the tab starts once its dialog is confirmed. */
    Intent resetFromHome(int tab) throws Exception {
        tap(tab, "Default");
        confirm();
        // The confirmed dialog starts the reset job. That started activity is the intent run
        // takes.
        return shadowOf(context).getNextStartedActivity();
    }

    /** The job that the Delete of the item's detail, opened from the home's tab, starts once confirmed. */
    Intent deleteFromDetail(int tab, String name) throws Exception {
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, tap(tab, name)).setup().get();
        View delete = detail.findViewById(R.id.btn_delete);
        // The Delete button shows only after the detail screen has loaded the item's local state.
        idleUntil(delete::isShown);
        delete.performClick();
        confirm();
        return shadowOf(context).getNextStartedActivity();
    }

    /** Runs the job's screen; the device completes each install session as it is committed. */
    ApplyActivity run(Intent intent) throws Exception {
        return finish(Robolectric.buildActivity(ApplyActivity.class, intent).setup().get());
    }

    ApplyActivity finish(ApplyActivity activity) throws Exception {
        // ApplyActivity sends the job to ThemeService. The test builds the service from that
        // intent and delivers it with startId 1.
        Intent job = shadowOf(context).getNextStartedService();
        ServiceController<ThemeService> service = Robolectric.buildService(ThemeService.class, job);
        service.create().startCommand(0, 1);
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        ShadowPackageInstaller device = shadowOf(installer);
        // A failed install is seen only when the 20 s wait for it ends.
        for (int i = 0; i < 4 && !activity.isFinishing(); i++) idleUntil(() -> {
            // Every session the app has created is checked on each pass. Sessions already in
            // committed are skipped.
            for (PackageInstaller.SessionInfo session : installer.getAllSessions()) {
                try {
                    if (!committed.contains(session.getSessionId())) {
                        device.setSessionSucceeds(session.getSessionId());
                        committed.add(session.getSessionId());
                    }
                } catch (NullPointerException notCommittedYet) {
                    // the app has not committed the session yet
                }
            }
            return activity.isFinishing();
        });
        // Destroys the service, so the next run call builds its own instance from the next intent.
        service.destroy();
        return activity;
    }

    int status(long id) throws Exception {
        return state(id).getStatus();
    }

    AppState state(long id) throws Exception {
        // A one-element array lets the lambda store its result, since io takes a Runnable, which
        // returns nothing.
        AppState[] state = {null};
        io(() -> state[0] = AppRepositoryImpl.getInstance(context).getAppState(new App(id)));
        return state[0];
    }

    /** Room refuses the main thread. */
    static void io(Runnable work) throws InterruptedException {
        // A new thread for each call. join blocks until the work has finished, so the results are
        // in place when io returns.
        Thread thread = new Thread(work);
        thread.start();
        thread.join();
    }

    @Test
    public void applyingAThemeEnablesItsOverlaysSetsItsIconsAndWallpaper() throws Exception {
        App theme = downloaded(101, 0, "com.storedemo.theme.midnightaurora", STORE);
        ApplyActivity activity = run(ApplyActivity.createThemeIntent(context, theme));

        assertTrue(activity.isFinishing());
        // The overlay enabled is named after the package plus .systemui. The icon pack set is the
        // package plus .icons.
        assertTrue(overlays.enabled.contains("com.storedemo.theme.midnightaurora.systemui"));
        assertEquals("com.storedemo.theme.midnightaurora.icons", LauncherSettingsProvider.iconPack);
        assertNotNull(shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // Applying moves the item from status 2 to 4.
        assertEquals(4, status(101));

        View home = home(R.id.bottom_theme, "com.storedemo.theme.midnightaurora");
        // The home list marks the applied theme with its applied view, which is visible here.
        assertEquals(View.VISIBLE, appliedMark(home, "com.storedemo.theme.midnightaurora").getVisibility());
    }

    /** The applied mark of the list item that shows the name, or null while none shows it. */
    static View appliedMark(View view, String name) {
        View item = item(view, name);
        // container_default_app is the applied mark inside a list item. The result is null until
        // the item is shown.
        return item != null ? item.findViewById(R.id.container_default_app) : null;
    }

    /** The innermost list item that shows the name, or null while none shows it. */
    static View item(View view, String name) {
        // Skips views that are not visible, together with their subtrees, so a hidden item never
        // matches.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Searches the children first, so the deepest matching list item wins over its ancestors.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View item = item(((ViewGroup) view).getChildAt(i), name);
            if (item != null) {
                return item;
            }
        }
        ArrayList<View> found = new ArrayList<>();
        view.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        // Only a view whose parent is a RecyclerView counts as an item. findViewsWithText matches
        // text that contains the name, ignoring case, so "Default" also matches an item whose text
        // is "Default theme".
        return view.getParent() instanceof RecyclerView && !found.isEmpty() ? view : null;
    }

    @Test
    public void applyingAnotherThemeUnappliesTheFirst() throws Exception {
        run(ApplyActivity.createThemeIntent(context, downloaded(101, 0, "com.storedemo.theme.midnightaurora", STORE)));
        run(ApplyActivity.createThemeIntent(context, downloaded(103, 0, "com.storedemo.theme.paperwhite", STORE)));
        // Only the second theme's overlay remains, and the first item falls back from status 4 to
        // 2.
        assertEquals(Set.of("com.storedemo.theme.paperwhite.systemui"), overlays.enabled);
        assertEquals("com.storedemo.theme.paperwhite.icons", LauncherSettingsProvider.iconPack);
        assertEquals(2, status(101));
        assertEquals(4, status(103));
    }

    @Test
    public void aWallpaperForTheLockScreenSetsOnlyTheLockScreen() throws Exception {
        App wallpaper = downloaded(201, 1, "com.storedemo.wallpaper.mountaindawn", STORE);
        // Mode 1 targets the lock screen only: a lock bitmap is set, and no system bitmap.
        ApplyActivity activity = run(ApplyActivity.createWallpaperIntent(context, wallpaper, 1));
        assertTrue(activity.isFinishing());
        WallpaperManager device = WallpaperManager.getInstance(context);
        assertNotNull(shadowOf(device).getBitmap(WallpaperManager.FLAG_LOCK));
        assertNull(shadowOf(device).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void clearStorageFromTheManageSpaceScreenClearsTheAppsData() throws Exception {
        // Opens the activity the manifest declares as manageSpaceActivity, as the system's storage
        // settings would.
        Intent manageSpace = new Intent().setClassName(context, context.getApplicationInfo().manageSpaceActivityName);
        Activity screen = open(manageSpace);
        confirm();
        // Confirming starts the clear-data job, which run carries out.
        run(shadowOf(screen).getNextStartedActivity());
        assertTrue(shadowOf(context.getSystemService(ActivityManager.class)).isApplicationUserDataCleared());
    }

    @Test
    public void aPackageSignedByAnotherFailsAndRollsBack() throws Exception {
        // The APKs carry a signer other than STORE, so they do not match the reference packages.
        App theme = downloaded(101, 0, "com.storedemo.theme.midnightaurora", new Signature("0f0f0f0f"));
        run(ApplyActivity.createThemeIntent(context, theme));
        assertEquals("The theme couldn't be applied", ShadowToast.getTextOfLatestToast());
        assertTrue(overlays.enabled.isEmpty());
        // The failure rolls everything back: no overlay, no icon pack, and the item stays at
        // status 2.
        assertNull(LauncherSettingsProvider.iconPack);
        assertEquals(2, status(101));
    }

    @Test
    public void resettingTheDefaultThemeUndoesTheApply() throws Exception {
        run(ApplyActivity.createThemeIntent(context, downloaded(101, 0, "com.storedemo.theme.midnightaurora", STORE)));
        run(resetFromHome(R.id.bottom_theme));
        assertEquals("Default restored", ShadowToast.getTextOfLatestToast());
        assertTrue(overlays.enabled.isEmpty());
        // The reset requested the uninstall of the theme's icon APK.
        assertNotNull(shadowOf(context.getPackageManager().getPackageInstaller())
                .getLastUninstalledStatusReceiver("com.storedemo.theme.midnightaurora.icons"));
        assertEquals(2, status(101));
        // After the reset, the home list marks Default as applied.
        assertEquals(View.VISIBLE, appliedMark(home(R.id.bottom_theme, "Default"), "Default").getVisibility());
    }

    @Test
    public void anIconPackIsSetResetToTheLaunchersDefaultAndRemoved() throws Exception {
        App pack = downloaded(401, 3, "com.storedemo.iconpack.flatpastel", STORE);
        run(ApplyActivity.createApplyIntent(context, pack));
        assertEquals("com.storedemo.iconpack.flatpastel.icons", LauncherSettingsProvider.iconPack);
        run(resetFromHome(R.id.bottom_icon_pack));
        assertEquals("Default restored", ShadowToast.getTextOfLatestToast());
        // the launcher's setting is written in the background
        idleUntil(() -> "Default".equals(LauncherSettingsProvider.iconPack));
        assertEquals("Default", LauncherSettingsProvider.iconPack);
        assertEquals(View.VISIBLE, appliedMark(home(R.id.bottom_icon_pack, "Default"), "Default").getVisibility());

        // Applies the pack again, so the delete below removes an applied pack.
        run(ApplyActivity.createApplyIntent(context, pack));
        run(deleteFromDetail(R.id.bottom_icon_pack, "com.storedemo.iconpack.flatpastel"));
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        // Deleting an applied pack uninstalls its icon APK and removes its folder.
        assertNotNull(shadowOf(context.getPackageManager().getPackageInstaller())
                .getLastUninstalledStatusReceiver("com.storedemo.iconpack.flatpastel.icons"));
        assertFalse(new File(context.getFilesDir(), "com.storedemo.iconpack.flatpastel").exists());
    }

    @Test
    public void aStickerGoesToTheKeyboardAndIsRemoved() throws Exception {
        App sticker = downloaded(301, 2, "com.storedemo.sticker.happycats", STORE);
        File folder = new File(StoragePaths.STICKER_DIR, "com.storedemo.sticker.happycats");
        run(ApplyActivity.createStickerIntent(context, sticker));
        // Applying the sticker copies all three images into the keyboard's sticker folder.
        assertEquals(Set.of("sticker_1.png", "sticker_2.png", "sticker_3.png"), Set.of(folder.list()));
        run(deleteFromDetail(R.id.bottom_sticker, "com.storedemo.sticker.happycats"));
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(folder.exists());
    }

    @Test
    public void deletingAThemeRemovesItsPackage() throws Exception {
        downloaded(103, 0, "com.storedemo.theme.paperwhite", STORE);
        // Calls the four-argument helper below, which also checks the server's item again after
        // the delete.
        deleteFromDetail(R.id.bottom_theme, 103, "com.storedemo.theme.paperwhite", "Paper White");
    }

    @Test
    public void deletingAWallpaperRemovesItsFiles() throws Exception {
        downloaded(201, 1, "com.storedemo.wallpaper.mountaindawn", STORE);
        deleteFromDetail(R.id.bottom_wallpaper, 201, "com.storedemo.wallpaper.mountaindawn", "Mountain Dawn");
    }

    /** Deletes the downloaded item from its detail: files and state go, and the server's item offers Download again. */
    void deleteFromDetail(int tab, long id, String pkg, String served) throws Exception {
        // Runs the delete job that the detail's confirmed Delete started.
        run(deleteFromDetail(tab, pkg));
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(context.getFilesDir(), pkg).exists());
        assertNull(state(id));
        // With the local copy gone, tapping the server's item by its served title opens a detail
        // that offers Download again.
        View download = Robolectric.buildActivity(DetailActivity.class, tap(tab, served)).setup().get().findViewById(R.id.btn_detail_download);
        idleUntil(download::isShown);
        assertTrue(download.isShown());
    }

    @Test
    public void aThemeIsAppliedOnADeviceWithoutTheDesignTool() throws Exception {
        // Removing the design tool package does not stop a theme from being applied.
        shadowOf(context.getPackageManager()).removePackage("com.melvotor.themedesign");
        run(ApplyActivity.createThemeIntent(context, downloaded(101, 0, "com.storedemo.theme.midnightaurora", STORE)));
        assertEquals("Theme applied", ShadowToast.getTextOfLatestToast());
        assertTrue(overlays.enabled.contains("com.storedemo.theme.midnightaurora.systemui"));
    }

    /** The design tool's request to apply its preview, with the preview it wrote. */
    Intent preview() throws Exception {
        // The design tool leaves its preview as Preview.theme in the preview folder. Here it is
        // the bytes of item 101.
        File preview = new File(StoragePaths.THEME_PREVIEW_DIR, "Preview.theme");
        preview.getParentFile().mkdirs();
        Files.write(preview.toPath(), served(101));
        // Signs the preview's APKs with STORE, the same as a store package.
        signed("com.melvotor.themepreview", STORE);
        // setPackage limits resolution to this app, so open starts this app's activity for the
        // action.
        return new Intent("com.melvotor.apply_preview").setPackage(context.getPackageName());
    }

    @Test
    public void theDesignToolsPreviewIsAppliedOnceConfirmed() throws Exception {
        Activity screen = open(preview());
        // The preview is applied only after its dialog is confirmed. finish then drives the job.
        confirm();
        finish((ApplyActivity) screen);
        assertEquals("Theme applied", ShadowToast.getTextOfLatestToast());
        assertTrue(overlays.enabled.contains("com.storedemo.theme.midnightaurora.systemui"));
    }

    @Test
    public void thePreviewsConfirmationStaysWhenTheScreenTurns() throws Exception {
        ActivityController<ApplyActivity> screen = Robolectric.buildActivity(ApplyActivity.class, preview()).setup();
        // Recreating the activity, as a screen rotation does, must keep the confirmation dialog,
        // which confirm then finds and taps.
        screen.recreate();
        confirm();
        finish(screen.get());
        assertEquals("Theme applied", ShadowToast.getTextOfLatestToast());
    }

    /** Sets the downloaded wallpaper live on home and lock; returns the shown engine of the service set. */
    WallpaperService.Engine live(long id, String pkg, Class<? extends WallpaperService> service) throws Exception {
        // Mode 2 sets the live wallpaper on both home and lock. The assertion checks which service
        // the device now has.
        run(ApplyActivity.createLiveWallpaperIntent(context, downloaded(id, 1, pkg, STORE), 2));
        assertEquals(service.getName(), WallpaperManager.getInstance(context).getWallpaperInfo().getServiceName());
        // The test builds the wallpaper service and its engine itself. Making the engine visible
        // starts its playback or animation.
        WallpaperService.Engine engine = Robolectric.setupService(service).onCreateEngine();
        engine.onVisibilityChanged(true);
        return engine;
    }

    @Test
    public void aVideoWallpaperIsSetLiveAndItsServicePlaysIt() throws Exception {
        VideoLiveWallpaperService.VideoEngine engine = (VideoLiveWallpaperService.VideoEngine)
                live(202, "com.storedemo.wallpaper.oceanblue", VideoLiveWallpaperService.class);
        // the player runs on the clock
        for (int i = 0; i < 240 && !engine.player.isPlaying(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(15);
        }
        assertTrue(engine.player.isPlaying());
        // the system may destroy the surface and create it again for the same engine
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        // Ends with the surface destroyed, as before the engine is torn down.
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        engine.onDestroy();
        // After onDestroy, the engine's handler thread must end within 5 s.
        engine.handlerThread.join(5000);
        assertFalse(engine.handlerThread.isAlive());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGifWallpaperIsSetLiveAndItsServiceAnimatesIt() throws Exception {
        AnimationWallpaperService.AnimationEngine engine = (AnimationWallpaperService.AnimationEngine)
                live(205, "com.storedemo.wallpaper.fireflies", AnimationWallpaperService.class);
        // animationDrawable is set later, once the engine has loaded the GIF, so the wait checks
        // for null first.
        idleUntil(() -> engine.animationDrawable != null && engine.animationDrawable.isRunning());
        assertTrue(engine.animationDrawable.isRunning());
        engine.onDestroy();
        engine.handlerThread.join(5000);
        assertFalse(engine.handlerThread.isAlive());
    }
}
