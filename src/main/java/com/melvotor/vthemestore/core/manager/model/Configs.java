/*
 * Plain holder that groups one theme's package name with its wallpaper, sticker, icon pack and
 * overlay settings. Each field is public and also has a getter and setter that only read or assign
 * it, with no validation.
 */
package com.melvotor.vthemestore.core.manager.model;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class Configs {

    public String packageName;

    public Wallpaper wallpapers;

    public Sticker stickers;

    public IconsPack iconsPack;

    public ArrayList<OverlayPackage> overlayPackages;

    public IconsPack getIconsPack() {
        return iconsPack;
    }

    public ArrayList<OverlayPackage> getOverlayPackages() {
        return overlayPackages;
    }

    public String getPackageName() {
        return packageName;
    }

    public Sticker getStickers() {
        return stickers;
    }

    public Wallpaper getWallpapers() {
        return wallpapers;
    }

    public void setIconsPack(IconsPack iconsPack) {
        this.iconsPack = iconsPack;
    }

    /**
     * Stores the caller's list object itself, so later changes to that list show up here; the
     * field is null until set.
     */
    public void setOverlayPackages(ArrayList<OverlayPackage> overlayPackages) {
        this.overlayPackages = overlayPackages;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setStickers(Sticker stickers) {
        this.stickers = stickers;
    }

    public void setWallpapers(Wallpaper wallpapers) {
        this.wallpapers = wallpapers;
    }
}
