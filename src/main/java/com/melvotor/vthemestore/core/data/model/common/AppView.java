/*
 * Extends LocalApp with an appState code and a download timestamp, and derives isDownloaded and
 * isApplied from that code rather than from stored flags. Static factories build placeholder
 * entries: two preview records with fixed ids, negative types and a shared package name, and a
 * default entry whose image is the first system wallpaper file found. compareListAppView checks
 * two lists position by position using only id and timeDownloadApp through equalsForUpdateDate.
 */
package com.melvotor.vthemestore.core.data.model.common;

import androidx.annotation.Keep;

import app.order.model.OrderDetail;
import app.ralvomex.wallet.AppUtils;
import app.detail.advert.DownloadState;

import java.io.File;
import java.util.Collections;
import java.util.List;

@Keep
public class AppView extends LocalApp {
    public long timeDownloadApp;
    /**
     * Holds a DownloadState ordinal; isDownloaded and isApplied each compare it to a different
     * ordinal, so at most one of them is true. Example: DOWNLOADED.ordinal() makes isDownloaded
     * true and isApplied false.
     */
    public int appState;

    /**
     * Debug mode adds names, descriptions, package, size, image links, creator, designer and file
     * path; otherwise only appState, id, type, categoryId and the versions are printed.
     */
    @Override
    public String toString() {
        if (AppUtils.isDebugMode()) {
            return "AppView{" +
                    "appState=" + appState +
                    ", id=" + id +
                    ", name='" + name + '\'' +
                    ", shortDescription='" + shortDescription + '\'' +
                    ", description='" + description + '\'' +
                    ", packageName='" + packageName + '\'' +
                    ", fileSize=" + fileSize +
                    ", imagesUrl=" + imagesUrl +
                    ", type=" + type +
                    ", categoryId=" + categoryId +
                    ", version='" + version + '\'' +
                    ", androidVersion='" + androidVersion + '\'' +
                    ", createdBy='" + createdBy + '\'' +
                    ", designerId=" + designerId +
                    ", localFilePath='" + localFilePath + '\'' +
                    '}';
        }
        return "AppView{" +
                "appState=" + appState +
                ", id=" + id +
                ", type=" + type +
                ", categoryId=" + categoryId +
                ", version='" + version + '\'' +
                ", androidVersion='" + androidVersion + '\'' +
                '}';
    }

    public int getAppState() {
        return appState;
    }

    @Override
    public void setAppState(int appState) {
        this.appState = appState;
    }

    /**
     * Preview entry with id 0 and type -1; buildPreviewIconsPack differs only by id -1 and type
     * -2, so those two values tell the entries apart.
     */
    public static OrderDetail buildPreviewApp() {
        AppView previewApp = new AppView();
        previewApp.setId(0);
        previewApp.setName("Preview");
        previewApp.setType(-1);
        previewApp.setPackageName("com.melvotor.themepreview");
        return previewApp;
    }

    public static OrderDetail buildPreviewIconsPack() {
        AppView previewIconsPack = new AppView();
        previewIconsPack.setId(-1);
        previewIconsPack.setName("Preview");
        previewIconsPack.setType(-2);
        previewIconsPack.setPackageName("com.melvotor.themepreview");
        return previewIconsPack;
    }

    /**
     * Picks the image by checking the png file, then the jpg file, and falls back to the string
     * default_framework when neither exists. The paths are relative, so File.exists resolves them
     * against the process working directory. Only name, type, image and the default flag are set
     * here.
     */
    public static OrderDetail buildDefaultApp(int type) {
        AppView defaultApp = new AppView();
        defaultApp.setName("Default");
        defaultApp.setType(type);

        File systemWallpaperFile = new File("system/etc/default_wallpaper.png");
        if (systemWallpaperFile.exists()) {
            defaultApp.setImagesUrl(Collections.singletonList(
                    "system/etc/default_wallpaper.png"));
        } else {
            File systemWallpaperJpgFile = new File("system/etc/default_wallpaper.jpg");
            if (systemWallpaperJpgFile.exists()) {
                defaultApp.setImagesUrl(Collections.singletonList(
                        "system/etc/default_wallpaper.jpg"));
            } else {
                defaultApp.setImagesUrl(Collections.singletonList("default_framework"));
            }
        }
        defaultApp.setDefault(true);
        return defaultApp;
    }

    public long getTimeDownloadApp() {
        return timeDownloadApp;
    }

    public void setTimeDownloadApp(long timeDownloadApp) {
        this.timeDownloadApp = timeDownloadApp;
    }

    @Override
    public boolean isDownloaded() {
        return appState == DownloadState.DOWNLOADED.ordinal();
    }

    @Override
    public boolean isApplied() {
        return appState == DownloadState.APPLIED.ordinal();
    }

    /**
     * Matches on id and timeDownloadApp only, ignoring appState and every other field; null gives
     * false, and the argument is cast to AppView, so any other type throws ClassCastException.
     */
    public boolean equalsForUpdateDate(Object obj) {
        if (obj == null) {
            return false;
        }
        AppView app = (AppView) obj;
        if (this.getId() != app.getId()) {
            return false;
        } else {
            return this.getTimeDownloadApp() == app.getTimeDownloadApp();
        }
    }

    /**
     * Returns true only when both lists are null, or both have the same size and each index holds
     * either two nulls or items that pass equalsForUpdateDate. Order matters, so the same items in
     * a different order count as different. Example: [id 1 at time 5] against [id 1 at time 6]
     * gives false.
     */
    public static boolean compareListAppView(List<AppView> newList, List<AppView> oldList) {
        if (newList == null && oldList == null) {
            return true;
        } else if (newList == null || oldList == null) {
            return false;
        } else {
            if (newList.size() != oldList.size()) {
                return false;
            }

            for (int i = 0; i < newList.size(); i++) {
                AppView newItem = newList.get(i);
                AppView oldItem = oldList.get(i);

                if (newItem == null) {
                    if (oldItem == null) {
                        continue;
                    } else {
                        return false;
                    }
                } else if (!newItem.equalsForUpdateDate(oldItem)) {
                    return false;
                }
            }
            return true;
        }
    }
}
