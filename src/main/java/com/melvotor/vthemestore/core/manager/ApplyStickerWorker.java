/*
 * Background job that takes a package name and app id from its input data and unpacks that
 * package's theme archive into a cache folder. It then reads configs.json from that folder and
 * passes each file of the sticker folder named there to AppLogger.loadingContainer, with a target
 * folder under StoragePaths.STICKER_DIR. If an AppState row exists for the id, it is set to status
 * 3 before the work and to status 2 after it, even when unpacking or parsing fails. Every run that
 * reaches applySticker deletes the cache folder and calls StickerUtils.notifyStickerUpdated.
 */
package com.melvotor.vthemestore.core.manager;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.melvotor.vthemestore.core.data.local.ThemeDatabase;
import com.melvotor.vthemestore.core.data.model.common.App;
import com.melvotor.vthemestore.core.data.model.common.AppState;
import com.melvotor.vthemestore.core.manager.model.Configs;
import com.melvotor.vthemestore.core.manager.model.Sticker;

import common.util.AppLogger;

import com.google.gson.Gson;
import app.data.dao.AppStateDao;
import app.job.StickerUtils;
import app.job.ZipExtractor;
import app.ralvomex.wallet.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;

public class ApplyStickerWorker extends Worker {

    /**
     * Set by applySticker to <cacheDir>/<package> before unzipping, so it holds the last package's
     * extraction folder.
     */
    public String cachePath;

    @Override
    public Result doWork() {
        String packageName = getInputData().getString("package_name");
        // Long.MIN_VALUE is the default when no id is supplied, and that value is still passed on
        // to findById.
        long appId = getInputData().getLong("app_id", Long.MIN_VALUE);
        o.a.a.d.a("doWork: %s", packageName);
        // A missing or empty package name skips all work, yet the job still reports success.
        if (!TextUtils.isEmpty(packageName)) {
            App app = new App();
            app.setId(appId);
            app.setType(2);
            app.setPackageName(packageName);
            applySticker(app);
        }

        // Success is returned on every path, including a failed unzip or a missing config, so
        // WorkManager does not retry this work.
        return new Result.Success();
    }

    private void applySticker(App app) {
        o.a.a.d.a("applySticker: %s", app);
        ThemeDatabase database = ThemeDatabase.getInstance(getApplicationContext());
        AppStateDao dao = database.getAppStateDao();
        // A null row only skips the two status updates; the files are still extracted and
        // processed.
        AppState appState = dao.findById(app.getId());
        if (appState != null) {
            // APPLYING
            appState.setStatus(3);
            ThemeDatabase.getInstance(getApplicationContext())
                .getAppStateDao().update(appState);
        }
        // With package "p" this is <filesDir>/p/Obritra.theme. Each package gets its own archive and
        // its own extraction folder.
        String zipPath = getApplicationContext().getFilesDir().getPath() + "/"
            + app.getPackageName() + "/" + "Obritra" + ".theme";
        cachePath = getApplicationContext().getCacheDir().getPath() + "/" + app.getPackageName();

        // When unzipping fails, the config is not read, but cleanup and the notification below
        // still run.
        boolean isUnzipSuccess = ZipExtractor.unzip(zipPath, cachePath);
        if (isUnzipSuccess) {
            Configs config = getConfig(cachePath);
            if (config != null) {
                Sticker sticker = config.getStickers();
                if (sticker != null) {
                    String stickerFolder = sticker.getFolderName();
                    if (!TextUtils.isEmpty(stickerFolder)) {
                        String sourceFolderPath = cachePath + "/" + stickerFolder;
                        String targetFolderPath = StoragePaths.STICKER_DIR + "/" + app.getPackageName();
                        File targetFolder = new File(targetFolderPath);
                        if (!targetFolder.exists()) {
                            targetFolder.mkdirs();
                        }
                        File sourceFolder = new File(sourceFolderPath);
                        // listFiles gives null when the sticker folder is absent or is not a
                        // directory, and then nothing is passed on.
                        File[] files = sourceFolder.listFiles();
                        if (files != null) {
                            for (File file : files) {
                                // Source and target use the same file name, so each sticker keeps
                                // its name under <STICKER_DIR>/<package>.
                                AppLogger.loadingContainer(getApplicationContext(),
                                    sourceFolderPath, file.getName(),
                                    targetFolderPath, file.getName());
                            }
                        }
                    }
                }
            }
        }
        // Builds the same path as cachePath, so the extracted files are removed once each run is
        // done.
        deleteRecursive(new File(getApplicationContext().getCacheDir() + "/" + app.getPackageName()));
        StickerUtils.notifyStickerUpdated();

        if (appState != null) {
            // DOWNLOADED
            appState.setStatus(2);
            ThemeDatabase.getInstance(getApplicationContext())
                .getAppStateDao().update(appState);
        }
    }

    /**
     * Returns null when configs.json is absent; the caller treats null as "no stickers" and goes
     * straight to cleanup.
     */
    private Configs getConfig(String unzippedThemeFolder) {
        Configs configs = null;
        try {
            String configsPath = unzippedThemeFolder + "/" + "configs.json";
            configs = new Gson().fromJson(new InputStreamReader(new FileInputStream(configsPath)),
                Configs.class);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return configs;
    }

    /**
     * Deletes children before their parent, so each directory is already empty when delete is
     * called on it; a null or absent path does nothing.
     */
    public final void deleteRecursive(File fileOrDirectory) {
        o.a.a.d.a("deleteRecursive");
        if (fileOrDirectory != null && fileOrDirectory.exists()) {
            if (fileOrDirectory.isDirectory()) {
                for (File child : fileOrDirectory.listFiles()) {
                    deleteRecursive(child);
                }
            }
            fileOrDirectory.delete();
        }
    }

    public ApplyStickerWorker(Context context,
                              WorkerParameters workerParams) {
        super(context, workerParams);
    }
}
