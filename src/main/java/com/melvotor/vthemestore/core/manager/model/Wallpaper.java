/*
 * Holds string settings for home and lock screen wallpapers: the home value, its type, the lock
 * value and a default home image. Every accessor just reads or assigns its field.
 */
package com.melvotor.vthemestore.core.manager.model;

import androidx.annotation.Keep;

@Keep
public class Wallpaper {
    public String home;

    /**
     * Kept as a free string; nothing here limits which values are allowed.
     */
    public String homeType;

    public String lock;

    public String homeImageDefault;

    public String getHome() {
        return home;
    }

    public String getHomeImageDefault() {
        return homeImageDefault;
    }

    public String getHomeType() {
        return homeType;
    }

    public String getLock() {
        return lock;
    }

    public void setHome(String home) {
        this.home = home;
    }

    public void setHomeImageDefault(String homeImageDefault) {
        this.homeImageDefault = homeImageDefault;
    }

    public void setHomeType(String homeType) {
        this.homeType = homeType;
    }

    public void setLock(String lock) {
        this.lock = lock;
    }

}
