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
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.LauncherSettingsProvider;
import com.android.server.om.OverlayService;
import com.melvotor.themestore.R;
import com.melvotor.vthemestore.AppStart;
import com.melvotor.vthemestore.core.data.model.common.App;
import com.melvotor.vthemestore.core.data.model.common.AppState;
import com.melvotor.vthemestore.core.data.model.common.LocalApp;
import com.melvotor.vthemestore.core.manager.ThemeService;
import com.melvotor.vthemestore.core.manager.live.AnimationWallpaperService;
import com.melvotor.vthemestore.core.manager.live.VideoLiveWallpaperService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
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
    private final StoreServer server = StoreServer.start(0);
    private final Application context = RuntimeEnvironment.getApplication();
    private final OverlayService overlays = new OverlayService();
    private final Set<Integer> committed = new HashSet<>();

    @Before
    public void device() {
        AppStart.reset();
        System.setProperty("store.url", server.baseUrl());
        OverlayManagerImpl.instance = overlays;
        Robolectric.setupContentProvider(LauncherSettingsProvider.class, LauncherSettingsProvider.AUTHORITY);
        // The store ships on the device as a privileged app, which may set live wallpapers.
        shadowOf(context).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
        for (String reference : new String[]{"com.melvotor.themedesign", "com.melvotor.themedefault"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = reference;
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
        File dir = new File(context.getFilesDir(), pkg);
        dir.mkdirs();
        Files.write(new File(dir, "Obritra.theme").toPath(), served(id));
        AppState state = new AppState();
        state.setId(id);
        state.setStatus(2);
        state.setPackageName(pkg);
        state.setName(pkg);
        AppRepositoryImpl repository = AppRepositoryImpl.getInstance(context);
        io(() -> {
            repository.saveAppState(state);
            repository.saveLocalApp(new LocalApp(app));
        });
        signed(pkg, signer);
        return app;
    }

    byte[] served(long id) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + "files/package/" + id + ".theme").openStream()) {
            return in.readAllBytes();
        }
    }

    /** The APKs a package carries, as the device's package parser reads them once unpacked. */
    void signed(String pkg, Signature signer) {
        for (String apk : new String[]{"overlays/systemui.apk", "icons/iconspack.apk"}) {
            PackageInfo info = new PackageInfo();
            info.signatures = new Signature[]{signer};
            shadowOf(context.getPackageManager()).setPackageArchiveInfo(
                    context.getCacheDir().getPath() + "/" + pkg + "/" + apk, info);
        }
    }

    /** Opens the activity the device resolves the intent to, as another app or the system starts it. */
    Activity open(Intent intent) throws Exception {
        String name = context.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }

    /** Taps the shown dialog's OK. */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the job's screen; the device completes each install session as it is committed. */
    ApplyActivity run(Intent intent) throws Exception {
        return finish(Robolectric.buildActivity(ApplyActivity.class, intent).setup().get());
    }

    ApplyActivity finish(ApplyActivity activity) throws Exception {
        Intent job = shadowOf(context).getNextStartedService();
        ServiceController<ThemeService> service = Robolectric.buildService(ThemeService.class, job);
        service.create().startCommand(0, 1);
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        ShadowPackageInstaller device = shadowOf(installer);
        // A failed install is seen only when the 20 s wait for it ends.
        for (int i = 0; i < 4 && !activity.isFinishing(); i++) idleUntil(() -> {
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
        service.destroy();
        return activity;
    }

    int status(long id) throws Exception {
        int[] status = {-1};
        io(() -> status[0] = AppRepositoryImpl.getInstance(context).getAppState(new App(id)).getStatus());
        return status[0];
    }

    /** Room refuses the main thread. */
    static void io(Runnable work) throws InterruptedException {
        Thread thread = new Thread(work);
        thread.start();
        thread.join();
    }

    @Test
    public void applyingAThemeEnablesItsOverlaysSetsItsIconsAndWallpaper() throws Exception {
        App theme = downloaded(101, 0, "com.storedemo.theme.midnightaurora", STORE);
        ApplyActivity activity = run(ApplyActivity.getThemeApplyIntent(context, theme));

        assertTrue(activity.isFinishing());
        assertTrue(overlays.enabled.contains("com.storedemo.theme.midnightaurora.systemui"));
        assertEquals("com.storedemo.theme.midnightaurora.icons", LauncherSettingsProvider.iconPack);
        assertNotNull(shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(4, status(101));

        View home = AppStart.launch(server).getWindow().getDecorView();
        idleUntil(() -> appliedMark(home, "com.storedemo.theme.midnightaurora") != null);
        assertEquals(View.VISIBLE, appliedMark(home, "com.storedemo.theme.midnightaurora").getVisibility());
    }

    /** The applied mark of the innermost list item that shows the name, or null while none shows it. */
    static View appliedMark(View view, String name) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View mark = appliedMark(((ViewGroup) view).getChildAt(i), name);
            if (mark != null) {
                return mark;
            }
        }
        ArrayList<View> found = new ArrayList<>();
        view.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        boolean listItem = view.getParent() instanceof RecyclerView;
        return listItem && !found.isEmpty() ? view.findViewById(R.id.container_default_app) : null;
    }

    @Test
    public void applyingAnotherThemeUnappliesTheFirst() throws Exception {
        run(ApplyActivity.getThemeApplyIntent(context, downloaded(101, 0, "com.storedemo.theme.midnightaurora", STORE)));
        run(ApplyActivity.getThemeApplyIntent(context, downloaded(103, 0, "com.storedemo.theme.paperwhite", STORE)));
        assertEquals(Set.of("com.storedemo.theme.paperwhite.systemui"), overlays.enabled);
        assertEquals("com.storedemo.theme.paperwhite.icons", LauncherSettingsProvider.iconPack);
        assertEquals(2, status(101));
        assertEquals(4, status(103));
    }

    @Test
    public void aWallpaperForTheLockScreenSetsOnlyTheLockScreen() throws Exception {
        App wallpaper = downloaded(201, 1, "com.storedemo.wallpaper.mountaindawn", STORE);
        ApplyActivity activity = run(ApplyActivity.createWallpaperIntent(context, wallpaper, 1));
        assertTrue(activity.isFinishing());
        WallpaperManager device = WallpaperManager.getInstance(context);
        assertNotNull(shadowOf(device).getBitmap(WallpaperManager.FLAG_LOCK));
        assertNull(shadowOf(device).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void clearStorageFromTheManageSpaceScreenClearsTheAppsData() throws Exception {
        Intent manageSpace = new Intent().setClassName(context, context.getApplicationInfo().manageSpaceActivityName);
        Activity screen = open(manageSpace);
        confirm();
        run(shadowOf(screen).getNextStartedActivity());
        assertTrue(shadowOf(context.getSystemService(ActivityManager.class)).isApplicationUserDataCleared());
    }

    @Test
    public void aPackageSignedByAnotherFailsAndRollsBack() throws Exception {
        App theme = downloaded(101, 0, "com.storedemo.theme.midnightaurora", new Signature("0f0f0f0f"));
        run(ApplyActivity.getThemeApplyIntent(context, theme));
        assertEquals("The theme couldn't be applied", ShadowToast.getTextOfLatestToast());
        assertTrue(overlays.enabled.isEmpty());
        assertNull(LauncherSettingsProvider.iconPack);
        assertEquals(2, status(101));
    }

    @Test
    public void resettingTheDefaultThemeUndoesTheApply() throws Exception {
        run(ApplyActivity.getThemeApplyIntent(context, downloaded(101, 0, "com.storedemo.theme.midnightaurora", STORE)));
        run(ApplyActivity.createIntent(context, ApplyActivity.ACTION_RESET_DEFAULT_THEME, null));
        assertEquals("Default restored", ShadowToast.getTextOfLatestToast());
        assertTrue(overlays.enabled.isEmpty());
        assertNotNull(shadowOf(context.getPackageManager().getPackageInstaller())
                .getLastUninstalledStatusReceiver("com.storedemo.theme.midnightaurora.icons"));
        assertEquals(2, status(101));
    }

    @Test
    public void anIconPackIsSetResetToTheLaunchersDefaultAndRemoved() throws Exception {
        App pack = downloaded(401, 3, "com.storedemo.iconpack.flatpastel", STORE);
        run(ApplyActivity.getLauncherApplyIntent(context, pack));
        assertEquals("com.storedemo.iconpack.flatpastel.icons", LauncherSettingsProvider.iconPack);
        run(ApplyActivity.createIntent(context, ApplyActivity.ACTION_RESET_ICONS_PACK, null));
        assertEquals("Default", LauncherSettingsProvider.iconPack);

        run(ApplyActivity.getLauncherApplyIntent(context, pack));
        run(ApplyActivity.createIntent(context, ApplyActivity.ACTION_REMOVE_ICONS_PACK, pack));
        assertNotNull(shadowOf(context.getPackageManager().getPackageInstaller())
                .getLastUninstalledStatusReceiver("com.storedemo.iconpack.flatpastel.icons"));
        assertFalse(new File(context.getFilesDir(), "com.storedemo.iconpack.flatpastel").exists());
    }

    @Test
    public void aStickerGoesToTheKeyboardAndIsRemoved() throws Exception {
        App sticker = downloaded(301, 2, "com.storedemo.sticker.happycats", STORE);
        File folder = new File(StoragePaths.STICKER_DIR, "com.storedemo.sticker.happycats");
        run(ApplyActivity.createStickerIntent(context, sticker));
        assertEquals(Set.of("sticker_1.png", "sticker_2.png", "sticker_3.png"), Set.of(folder.list()));
        run(ApplyActivity.createIntent(context, ApplyActivity.ACTION_REMOVE_STICKER, sticker));
        assertFalse(folder.exists());
    }

    @Test
    public void deletingAThemeRemovesItsPackage() throws Exception {
        App theme = downloaded(103, 0, "com.storedemo.theme.paperwhite", STORE);
        run(ApplyActivity.createIntent(context, ApplyActivity.ACTION_DELETE_THEME, theme));
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(context.getFilesDir(), "com.storedemo.theme.paperwhite").exists());
    }


    @Test
    public void theDesignToolsPreviewIsAppliedOnceConfirmed() throws Exception {
        File preview = new File(StoragePaths.THEME_PREVIEW_DIR, "Preview.theme");
        preview.getParentFile().mkdirs();
        Files.write(preview.toPath(), served(101));
        signed("com.melvotor.themepreview", STORE);
        Activity screen = open(new Intent("com.melvotor.apply_preview").setPackage(context.getPackageName()));
        confirm();
        finish((ApplyActivity) screen);
        assertEquals("Theme applied", ShadowToast.getTextOfLatestToast());
        assertTrue(overlays.enabled.contains("com.storedemo.theme.midnightaurora.systemui"));
    }

    @Test
    public void aVideoWallpaperIsSetLiveAndItsServicePlaysIt() throws Exception {
        run(ApplyActivity.createLiveWallpaperIntent(context, downloaded(202, 1, "com.storedemo.wallpaper.oceanblue", STORE), 2));
        assertEquals(VideoLiveWallpaperService.class.getName(), WallpaperManager.getInstance(context).getWallpaperInfo().getServiceName());
        VideoLiveWallpaperService.VideoEngine engine = (VideoLiveWallpaperService.VideoEngine)
                Robolectric.setupService(VideoLiveWallpaperService.class).onCreateEngine();
        engine.onVisibilityChanged(true);
        // the player runs on the clock
        for (int i = 0; i < 240 && !engine.player.isPlaying(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(15);
        }
        assertTrue(engine.player.isPlaying());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGifWallpaperIsSetLiveAndItsServiceAnimatesIt() throws Exception {
        run(ApplyActivity.createLiveWallpaperIntent(context, downloaded(205, 1, "com.storedemo.wallpaper.fireflies", STORE), 2));
        assertEquals(AnimationWallpaperService.class.getName(), WallpaperManager.getInstance(context).getWallpaperInfo().getServiceName());
        AnimationWallpaperService.AnimationEngine engine = (AnimationWallpaperService.AnimationEngine)
                Robolectric.setupService(AnimationWallpaperService.class).onCreateEngine();
        engine.onVisibilityChanged(true);
        idleUntil(() -> engine.animationDrawable != null && engine.animationDrawable.isRunning());
        assertTrue(engine.animationDrawable.isRunning());
    }
}
