/*
 * Keeps an item's stored values as public fields with matching accessors, and answers the rest of
 * OrderDetail with fixed values: not applied, not favorite, and no price, order, currency, rate or
 * ads link. The copy constructor takes the stored values from any OrderDetail, so a store item can
 * be turned into a row. The download flags and statusLocal keep their defaults.
 */
package com.melvotor.vthemestore.core.data.model.common;

import app.detail.advert.DownloadState;
import app.order.model.OrderDetail;

import java.util.List;

/**
 * A row of the theme table: the copy of a store item kept on the device. ThemeDaoImpl and the
 * query callables map its 19 columns; the other OrderDetail values are not stored.
 */
public class LocalApp implements OrderDetail {
    public long id;
    public String name;
    public String shortDescription;
    public String description;
    public String packageName;
    public long fileSize;
    /**
     * The copy constructor assigns whatever list object the source's getImagesUrl returns.
     */
    public List<String> imagesUrl;
    public String linkDown;
    public int type;
    public int categoryId;
    public String version;
    public String androidVersion;
    public String createdBy;
    public long designerId;
    public String designerName;
    public String localFilePath;
    public int status;
    public long updateDate;
    public boolean isLiveWallpaper;

    /**
     * Of the three flags here, only isDefault is taken by the copy constructor; isDownloaded and
     * showAdsToDownload start false.
     */
    public boolean isDefault;
    public boolean isDownloaded;
    public boolean showAdsToDownload;
    /**
     * Initialized at declaration, so every constructor starts at NORMAL, and the copy constructor
     * does not carry over the source's state.
     */
    public DownloadState statusLocal = DownloadState.NORMAL;

    /**
     * All values start at Java defaults: null strings and list, zero numbers and false flags.
     */
    public LocalApp() {
    }

    /**
     * Sets only id; every other value keeps its default.
     */
    public LocalApp(long id) {
        this.id = id;
    }

    /**
     * Reads each value once through the OrderDetail getters. A null app throws
     * NullPointerException at the first call.
     */
    public LocalApp(OrderDetail app) {
        id = app.getId();
        name = app.getName();
        shortDescription = app.getShortDescription();
        description = app.getDescription();
        packageName = app.getPackageName();
        fileSize = app.getFileSize();
        imagesUrl = app.getImagesUrl();
        linkDown = app.getLinkDown();
        type = app.getType();
        categoryId = app.getCategoryId();
        version = app.getVersion();
        androidVersion = app.getAndroidVersion();
        createdBy = app.getCreatedBy();
        designerId = app.getDesignerId();
        designerName = app.getDesignerName();
        localFilePath = app.getLocalFilePath();
        status = app.getStatus();
        updateDate = app.getUpdateDate();
        isLiveWallpaper = app.isLiveWallpaper();
        // isDownloaded and showAdsToDownload are not taken from app, so a copy of a downloaded
        // item reads as not downloaded until setDownloaded(true) is called.
        isDefault = app.isDefault();
    }

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public List<String> getImagesUrl() {
        return imagesUrl;
    }

    public void setImagesUrl(List<String> imagesUrl) {
        this.imagesUrl = imagesUrl;
    }

    @Override
    public String getLinkDown() {
        return linkDown;
    }

    /**
     * This is one of the few setters OrderDetail declares, along with setType, setDownloaded,
     * setStatusLocal and setShowAdsToDownload, so these work through the interface type.
     */
    @Override
    public void setLinkDown(String linkDown) {
        this.linkDown = linkDown;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    @Override
    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    @Override
    public long getDesignerId() {
        return designerId;
    }

    public void setDesignerId(long designerId) {
        this.designerId = designerId;
    }

    @Override
    public String getDesignerName() {
        return designerName;
    }

    public void setDesignerName(String designerName) {
        this.designerName = designerName;
    }

    @Override
    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    @Override
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    @Override
    public boolean isLiveWallpaper() {
        return isLiveWallpaper;
    }

    /**
     * Setter names drop the is prefix: setLiveWallpaper and setDefault change isLiveWallpaper and
     * isDefault.
     */
    public void setLiveWallpaper(boolean liveWallpaper) {
        isLiveWallpaper = liveWallpaper;
    }

    @Override
    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    /**
     * Starts false and changes only through setDownloaded; no constructor sets it.
     */
    @Override
    public boolean isDownloaded() {
        return isDownloaded;
    }

    @Override
    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    /**
     * Always false, because a plain row has no apply state of its own.
     */
    @Override
    public boolean isApplied() {
        return false;
    }

    /**
     * The state lives in app_state; AppView keeps it, a plain row has none.
     */
    @Override
    public void setAppState(int value) {
    }

    @Override
    public DownloadState getStatusLocal() {
        return statusLocal;
    }

    @Override
    public void setStatusLocal(DownloadState statusLocal) {
        this.statusLocal = statusLocal;
    }

    @Override
    public boolean isShowAdsToDownload() {
        return showAdsToDownload;
    }

    @Override
    public void setShowAdsToDownload(boolean showAdsToDownload) {
        this.showAdsToDownload = showAdsToDownload;
    }

    /**
     * No skip-ads state is stored, so this is always 0.
     */
    @Override
    public int getStateSkipAds() {
        return 0;
    }

    /**
     * Price, order id, currency, wallet status and ads link are not stored, so these getters
     * return null and callers must handle that.
     */
    @Override
    public String getPrice() {
        return null;
    }

    @Override
    public String getOrderId() {
        return null;
    }

    @Override
    public String getCurrency() {
        return null;
    }

    /**
     * Rate and order expiry likewise read as 0.
     */
    @Override
    public float getRate() {
        return 0;
    }

    @Override
    public long getOrderExpired() {
        return 0;
    }

    @Override
    public String getWalletTransStatus() {
        return null;
    }

    /**
     * Favorites are not tracked on this row, so this is always false.
     */
    @Override
    public boolean isFavorite() {
        return false;
    }

    @Override
    public String getAdsVideoLink() {
        return null;
    }
}
